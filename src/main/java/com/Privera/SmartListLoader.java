/*
 * Parses the list saved under "smartlist" on its own thread, so cells and groups are filled
 * without waiting for the fetch in InitSdkThread. It then preloads their images and refreshes the
 * bell views. An empty saved list does nothing.
 */
package com.Privera;

import android.app.Activity;
import android.content.SharedPreferences;

final class SmartListLoader extends Thread 
{	
	private final Activity activity;
	private final SharedPreferences prefs;	
	private CellsManager manager;
	
	SmartListLoader(CellsManager manager, SharedPreferences prefs, Activity activity) {
		super();
		this.manager = manager;
		this.prefs = prefs;
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		try
		{
			final String slist = this.prefs.getString("smartlist", "");
			if(!slist.equals(""))
			{
				this.manager.parseSmartList(this.activity, slist);
				ImageCache.getInstance().preload(this.activity, this.manager.cells, this.manager.groups);
				BellsNotifier.refreshBellsView();
				BellsNotifier.refreshBellGrid();
			}
		}
		catch (Exception e) {}
	}	
}
