/*
 * Keeps one shared CellsManager that holds the app and device details sent with each request, and
 * the cell and group lists parsed from the list XML. init fills those details and loads click and
 * bell state. It then starts SmartListLoader on the cached list and InitSdkThread on a fresh
 * fetch; both threads call parseSmartList on this object and replace its lists. HViewInitThread is
 * also started from init unless the stored state is already "no". The launching and webview flags
 * record that an activity was opened, so callers can test them and clear them.
 */
package com.Privera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

final class CellsManager
{
	private static CellsManager instance;

	public static synchronized CellsManager getInstance()
	{
		if (instance == null) 
			instance = new CellsManager();
		return instance;
	 }
	
	private String prefsName = "MobCells";
	String packageName = "";
	String version = "";
	String channel = "";
	String language = "";
	String region = "";
	List cells = new ArrayList();
	List groups = new ArrayList();
	private boolean launching = false;
	private boolean webviewOpen = false;
  	String psKey = null;
  	
  	private View view = null;
	
	
	public static void openAppGrid(Context context) 
	{
		CellsRegistry.getInstance();
		
		try {
			CellsManager cm = CellsManager.getInstance();
			// The flag is set before the grid starts, and the exception is swallowed if
			// startActivity throws, so the flag then stays set until clearLaunching.
			cm.launching = true;
			
			Intent intent = new Intent();
			intent.setClass(context, AppGridView.class);
			context.startActivity(intent);
		} catch(Exception e) {}
	}	
	
	public final void requestHView(Activity activity)
	{
		HViewInitThread thread = new HViewInitThread(this, activity);
		thread.start();
	}
	public final void init(Activity activity, String userId, String key)
	{
		AppUtils.userId = userId;
		this.psKey = key;

		BellsNotifier.loadBellIds(activity);		
		this.view = null;
		CellsRegistry.getInstance().clearItems();
		ImageCache.getInstance().updateCacheDir();
		final SharedPreferences prefs = activity.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
						
		this.packageName = AppUtils.getAppPackage(activity);
		this.version = AppUtils.getVersionCode(activity);
		this.channel = AppUtils.getChannel(activity);
		this.language = AppUtils.getLanguage(activity);
		this.region = AppUtils.getCountry(activity);
		
		ClickRecordCache.loadFromPrefs(activity);		
		ClickCache.load(activity);
		
		SmartListLoader loader = new SmartListLoader(this, prefs, activity);
		loader.start();		
  		
		InitSdkThread t = new InitSdkThread(this, activity, prefs);
		t.start();
	    
		HViewStore.loadState(activity);
		// getUsed is read only after loadState. A stored "no" is what a successful HViewInitThread
		// run leaves, so no new HView request is made in that case.
		if(!HViewStore.getUsed().equals("no"))
			this.requestHView(activity);
	}
	
	public final void openWebview(Context context, Intent intent, String url) {
		this.webviewOpen = true;
		
		final Bundle bundle = new Bundle();
		bundle.putString("url", url);
		
		// A null intent is replaced by a fresh one. A passed intent keeps its own extras and gains
		// the url.
		if(null == intent)
			intent = new Intent();

		intent.putExtras(bundle);			
		intent.setClass(context, Webview.class);
		context.startActivity(intent);
	}
	
	public final void parseSmartList(Context context, String data)
	{	
		// Empty data leaves the current lists untouched.
		if(data.equals(""))
			return;
		
		StringReader reader = new StringReader(data);
		InputSource source = new InputSource(reader);
		
		try
		{			
			ListParser parser = new ListParser(context);
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			sp.parse(source, parser);			
			this.cells = parser.getListItems();	
			this.groups = parser.getBlistItems();
		}
		catch (Exception e) 
		{
			// Any parse failure nulls both lists, and InitSdkThread tests cells for null to fall
			// back to the cached list.
			this.cells = null;
			this.groups = null;	
		}		
	}
	
	public final List getCells() {
		return this.cells;
	}
	
	public final boolean isLaunching() {
		return this.launching;
	}
	
	public final void clearLaunching() {
		this.launching = false;
	}
	
	public final boolean isWebviewOpen() {
		return this.webviewOpen;
	}
	
	public final void clearWebviewOpen() {
		this.webviewOpen = false;
	}
	
	public final View getView() {
		return this.view;
	}
}
