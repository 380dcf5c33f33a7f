/*
 * Downloads the icons named by the cell list and by each group's image entries, and serves them as
 * ImageViews. With external storage mounted, updateCacheDir points at a folder there and preload
 * writes each image as a PNG file. Otherwise the cache dir is empty and images are kept as Bitmaps
 * in memory. getImageView checks the file, then memory, then falls back to a bundled icon, and
 * preload asks the open grid views to redraw after each image.
 */
package com.Privera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.ImageView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

final class ImageCache 
{ 
	private static ImageCache instance;

	public static synchronized ImageCache getInstance()
	{
		if (instance == null) 
			instance = new ImageCache();
		return instance;
	 }
	
	private String cacheDir = "";
	private List cells = new ArrayList();
	private List groups = new ArrayList();
	private Hashtable memoryCache = new Hashtable();
	
	public final ImageView getImageView(Context context, String name) {
		// The name is appended directly, so cacheDir must end with a separator, as the path from
		// updateCacheDir does.
		String fname = this.cacheDir + name;
		File file = new File(fname);
		ImageView image = new ImageView(context);
		Bitmap bitmap = null;
		
		if(file.exists())
			bitmap = BitmapFactory.decodeFile(fname);
		else
		{
			if(this.memoryCache.containsKey(name))
				bitmap = (Bitmap)this.memoryCache.get(name);
		}
		
		if(null != bitmap)
			image.setImageBitmap(bitmap);
		else	
			image.setImageDrawable(ResourceManager.loadDrawable(context, "mbappsl_apk_icon.png"));		
		return image;
	}
	
	public final void preload(Context context, List cells, List groups) {
		// A null list keeps the one given last time, so preload(context, null, null) reloads the
		// previous lists.
		if(null != cells)
			this.cells = cells;
		if(null != groups) 
			this.groups = groups;			
				
		CellsRegistry.getInstance().setItems(context, this.cells);

		// An empty cache dir means memory mode. Cell images are fetched from getPic and keyed by
		// getPicPath. Group images are fetched from getFileName and keyed by getUrl. These are the
		// same keys that getImageView looks up.
		if(this.cacheDir.equals(""))
		{
			// One try wraps all the downloads, so the first failed URL or stream ends this
			// preload, and the remaining images wait for the next call.
			try
			{
				for(int i=0; i<this.cells.size(); i++)
				{
					if(this.memoryCache.containsKey(((ListEntry)this.cells.get(i)).getPicPath()))
						continue;
					
					String picUrl = ((ListEntry)this.cells.get(i)).getPic();
					URL url = new URL(picUrl);		
					InputStream is = url.openStream();
					Bitmap bmp = BitmapFactory.decodeStream(is);	
					is.close();
					
					if(null != bmp)
						this.memoryCache.put(((ListEntry)this.cells.get(i)).getPicPath(), bmp);	
					
					if(null != AppGridView.instance)
						AppGridView.instance.refresh();
					if(null != BellsGridView.instance)
						BellsGridView.instance.requestRedraw();	
				}
				
				for(int i=0; i<this.groups.size(); i++)
				{
					Iterator it = ((ResourceManager)this.groups.get(i)).getEntries().entrySet().iterator();
					while (it.hasNext()) 
					{	
						Entry pairs = (Entry)it.next();					
						ImageEntry bimg = (ImageEntry)pairs.getValue();
						
						if(this.memoryCache.containsKey(bimg.getUrl()))
							continue;
						
						URL url = new URL(bimg.getFileName());		
						InputStream is = url.openStream();
						Bitmap bmp = BitmapFactory.decodeStream(is);	
						is.close();
						
						if(null != bmp)
							this.memoryCache.put(bimg.getUrl(), bmp);							
						BellsNotifier.refreshBellsView();							
					}
				}	
			}
			catch(Exception e) {}
		}
		else
		{
			try
			{
				File file, dir = new File(this.cacheDir);
				if(!dir.exists())
					dir.mkdirs();
				
				for(int i=0; i<this.cells.size(); i++)
				{
					file = new File(this.cacheDir + ((ListEntry)this.cells.get(i)).getPicPath());
					// Entries whose path resolves outside the cache dir are skipped, and an
					// existing non-empty file is not fetched again.
					if(!this.isInCacheDir(file))
						continue;
					if(file.exists() && file.length() > 0)
						continue;
					
					String picUrl = ((ListEntry)this.cells.get(i)).getPic();
					URL url = new URL(picUrl);		
					InputStream is = url.openStream();
					Bitmap bmp = BitmapFactory.decodeStream(is);	
					is.close();
					
					if(null != bmp)
					{
						OutputStream os = new BufferedOutputStream(new FileOutputStream(file));
						try
						{
							bmp.compress(CompressFormat.PNG, 100, os);
							os.flush();
						}
						finally
						{
							os.close();
						}
						// The bitmap is recycled once written, because getImageView decodes it
						// from the file later.
						bmp.recycle();
						System.gc();
						
						if(null != AppGridView.instance)
							AppGridView.instance.refresh();
						if(null != BellsGridView.instance)
							BellsGridView.instance.requestRedraw();	
					}
				}
				
				for(int i=0; i<this.groups.size(); i++)
				{
					Iterator it = ((ResourceManager)this.groups.get(i)).getEntries().entrySet().iterator();
					while (it.hasNext()) 
					{			
						Entry pairs = (Entry)it.next();					
						ImageEntry bimg = (ImageEntry)pairs.getValue();
						
						file = new File(this.cacheDir + bimg.getUrl());
						if(!this.isInCacheDir(file))
							continue;
						if(file.exists() && file.length() > 0)
							continue;
						
						URL url = new URL(bimg.getFileName());		
						InputStream is = url.openStream();
						Bitmap bmp = BitmapFactory.decodeStream(is);	
						is.close();
						
						if(null != bmp)
						{
							OutputStream os = new BufferedOutputStream(new FileOutputStream(file));
							try
							{
								bmp.compress(CompressFormat.PNG, 100, os);
								os.flush();
							}
							finally
							{
								os.close();
							}
							bmp.recycle();
							System.gc();
							
							BellsNotifier.refreshBellsView();
						}
					}
				}
			}
			catch(Exception e) {}
		}
	}
	
	private boolean isInCacheDir(File file) throws IOException {
		// The separator is appended so that a sibling folder sharing the prefix fails. With a base
		// of /sdcard/mbstph/, /sdcard/mbstph2/a.png fails, and ../x.png resolves to /sdcard/x.png
		// and fails too.
		final String base = new File(this.cacheDir).getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(base);
	}
	
	public final void updateCacheDir() {
		String state = Environment.getExternalStorageState();
		// This must run before preload, and init calls it before starting the loader threads.
		if(state.equals(Environment.MEDIA_MOUNTED)) 
		{
			this.cacheDir = Environment.getExternalStorageDirectory() + "/mbstph/";
		}
		else
			this.cacheDir = "";
	}
	
	public final void clearCache() {
		File dir = new File(this.cacheDir);
		if(!dir.exists())
			return;
		
		// Only plain files that ClickRecordCache.isExpired marks by name are deleted; subfolders
		// are left alone.
		for(File f : dir.listFiles()) {
			if(f.isFile() && ClickRecordCache.isExpired(f.getName()))
				f.delete();
		}
	}
}
