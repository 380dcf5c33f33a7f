/*
 * Loads images from the app's assets folder, as plain bitmaps or as nine-patch drawables with
 * their padding. On IOException it logs and returns null. An instance also holds string attributes
 * and a map of ImageEntry objects keyed by string.
 */
package com.Privera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

class ResourceManager{
	
	/**
	 * Returned as is by getEntries, so changes made by callers land in this same map.
	 */
	private Map entries = new HashMap();
	
	/**
	 * Of these fields, only image and url have getters here; the rest are set-only.
	 */
	private String name = "";
	private String label = "";
	private String image = "";
	private String tag = "";
	private String url = "";
	private String group = "";
	private String kind = "";
	private String extra = "";
	private String code = "";
	
	public ResourceManager(){
		entries.clear();
	}
	
	public static Drawable loadDrawable(Context context, String name){
		try {
		    InputStream ims = context.getAssets().open(name);
		    // The stream is closed only after decoding, because BitmapFactory reads it fully
		    // during decodeStream.
		    Drawable d = new BitmapDrawable(BitmapFactory.decodeStream(ims)); 
		    ims.close();
		    return d;
		} catch(IOException ex) {
			Log.e("ResourceManager", "Assert " + name + " not found");
		    return null;
		}
	}
	
	
	public static Drawable loadNinePatch(Context context, String name){
		try {
			InputStream ims = context.getAssets().open(name);
			Bitmap bitmap = BitmapFactory.decodeStream(ims);
			ims.close();
			// The chunk is the nine-patch data kept in the bitmap. When it isn't recognized, the
			// method returns null rather than a plain drawable.
			byte[] chunk = bitmap.getNinePatchChunk();
			if (NinePatch.isNinePatchChunk(chunk)) {
			    NinePatchChunk patch = NinePatchChunk.parse(chunk);
			    // The padding from the parsed chunk becomes the drawable's content padding.
			    NinePatchDrawable ninePatchDrawable = new NinePatchDrawable(context.getResources(), bitmap, chunk, patch.padding, null);
			    return ninePatchDrawable;
			}
			return null;
		} catch(IOException ex) {
			Log.e("ResourceManager", "Assert " + name + " not found");
		    return null;
		}
	}
	
	public final String getImage() {
		return image;
	}
	public final void setName(String name) {
		this.name = name;
	}
	
	public final void putEntry(String key, ImageEntry entry){
		entries.put(key, entry);
	}

	public final String getUrl() {
		return url;
	}

	public final void setLabel(String label) {
		this.label = label;
	}
	public final Map getEntries() {
		return entries;
	}
	public final void setImage(String image) {
		this.image = image;
	}
	public final void setTag(String tag) {
		this.tag = tag;
	}
	public final void setUrl(String url) {
		this.url = url;
	}
	public final void setGroup(String group) {
		this.group = group;
	}
	public final void setKind(String kind) {
		this.kind = kind;
	}
	public final void setExtra(String extra) {
		this.extra = extra;
	}
	public final void setCode(String code) {
		this.code = code;
	}

}
