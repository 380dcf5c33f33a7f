/*
 * Fetches a fresh list on its own thread, and falls back to the list stored under "smartlist"
 * whenever the reply is empty or fails to parse. A parsed reply replaces the stored copy, preloads
 * images, refreshes the bell views, and clears expired click records and cached images. The
 * fallback only parses and preloads. Either way, an "initsdk" record with the status code, elapsed
 * time and click count is committed.
 */
package com.Privera;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

final class InitSdkThread extends Thread 
{	
	private final Activity activity;
	private final SharedPreferences prefs;	
	private CellsManager manager;
	
	InitSdkThread(CellsManager manager, Activity activity, SharedPreferences prefs) {
		super();
		this.manager = manager;
		this.activity = activity;
		this.prefs = prefs;
	}
	
	@Override
	public final void run() {
		try
		{				
			final ResponseInfo status = new ResponseInfo();
			final Map params = new HashMap();
			params.put("p", this.manager.packageName);
			params.put("v", this.manager.version);
			params.put("m", this.manager.channel);
			params.put("hl", this.manager.language);
			params.put("re", this.manager.region);
			params.put("sdk", AppUtils.sdkVersion);
			params.put("skey", AppUtils.getSkey(this.activity));
			params.put("did", AppUtils.getDid(this.activity));
			params.put("uid", AppUtils.userId);
			params.put("devid", InstallationId.getInstallationId());
			params.put("osapi", String.valueOf(Build.VERSION.SDK_INT));
			// The ps, idinfo and idlist fields are sent only with a non-empty key. MobCells.init
			// passes null, so that path omits them.
			if(this.manager.psKey != null && !this.manager.psKey.equals("")) {
				params.put("ps", this.manager.psKey);
				params.put("idinfo", BellsNotifier.getIdInfo());
				params.put("idlist", BellsNotifier.getIdList(this.activity));
			}
			
			status.reset();
			status.startTime = System.currentTimeMillis();			
			final String str = AppUtils.post("https://api.sdkhost.example/list/data.php", params, status);
			status.endTime = System.currentTimeMillis();
			
			if(!str.equals(""))
			{
				this.manager.parseSmartList(this.activity, str);
				
				// parseSmartList nulls cells on a parse failure, so a non-null value here means
				// the parse did not throw and the reply is saved.
				if(null != this.manager.cells)
				{					
					this.prefs.edit().putString("smartlist", str).commit();					
					AppUtils.displayMode = -1;
					ImageCache.getInstance().preload(this.activity, this.manager.cells, this.manager.groups);	
					BellsNotifier.refreshBellsView();
					BellsNotifier.refreshBellGrid();
					
					// purgeExpired runs before clearCache, which deletes image files by asking
					// ClickRecordCache.isExpired.
					ClickRecordCache.purgeExpired(this.activity);
					ImageCache.getInstance().clearCache();										
				}
				else
				{
					final String slist = this.prefs.getString("smartlist", "");
					if(!slist.equals(""))
					{
						this.manager.parseSmartList(this.activity, slist);
						ImageCache.getInstance().preload(this.activity, this.manager.cells, this.manager.groups);
					}
				}
			}
			else
			{			
				final String slist = this.prefs.getString("smartlist", "");
				if(!slist.equals(""))
				{
					this.manager.parseSmartList(this.activity, slist);
					ImageCache.getInstance().preload(this.activity, this.manager.cells, this.manager.groups);
				}
			}
			
			final ParamStore paramStore = new ParamStore();
			paramStore.put("type", "initsdk");
			paramStore.put("code", String.valueOf(status.statusCode));
			// Elapsed time is clamped to 0 if the end time is earlier than the start time.
			paramStore.put("time", String.valueOf(status.endTime >= status.startTime ? status.endTime - status.startTime : 0));
			paramStore.put("newnum", String.valueOf(ClickRecordCache.getClickCount()));
			
			paramStore.commitParams(this.activity);
		}
		catch(Exception e) {}
	}	
}
