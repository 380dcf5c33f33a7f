/*
 * Fetches the HView configuration on its own thread. It posts app, device and display-count
 * fields, parses a non-empty reply through HViewStore, and records the outcome in stored state. A
 * parsed config sets used to "no", which MobCells.show needs before it opens HView; no config sets
 * "failed", which makes the next show call retry. Every step is inside one catch, so an exception
 * anywhere ends the run with no later state change and no log record.
 */
package com.Privera;

import android.app.Activity;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

final class HViewInitThread extends Thread 
{	
	private final Activity activity;
	private CellsManager manager;
	
	HViewInitThread(CellsManager manager, Activity activity) {
		super();
		this.manager = manager;
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		try
		{	
			HViewConfig config = null;
						
			final ResponseInfo status = new ResponseInfo();
			final Map params = new HashMap();
			params.put("p", this.manager.packageName);
			params.put("v", this.manager.version);
			params.put("m", this.manager.channel);
			params.put("hl", this.manager.language);
			params.put("re", this.manager.region);
			params.put("sdk", AppUtils.sdkVersion);
			params.put("skey", HViewStore.getSkey(this.activity));
			params.put("did", HViewStore.getDid(this.activity));
			params.put("uid", AppUtils.userId);
			params.put("devid", InstallationId.getInstallationId());
			params.put("osapi", String.valueOf(Build.VERSION.SDK_INT));
			
			params.put("id", HViewStore.getConfigId());
			params.put("idvs", HViewStore.getIdvs());
			
			params.put("setup", HViewStore.getCloseFlag());
			
			params.put("idlist", HViewStore.getIdList());
			
			params.put("showNum", String.valueOf(HViewStore.getShowNum()));
			params.put("clickNum", String.valueOf(HViewStore.getClickNum()));
			
			// The test field is sent only while AppUtils.ready is true, and MobCells.init clears
			// that flag.
			if(AppUtils.ready)
				params.put("test", "1");
				
			status.reset();
			status.startTime = System.currentTimeMillis();			
			final String str = AppUtils.post("https://h.sdkhost.example/h5/h5.php", params, status);
			status.endTime = System.currentTimeMillis();
			
			try {
				// A parse exception is swallowed, which leaves config null and takes the failure
				// branch.
				if(!str.equals(""))
					config = HViewStore.parseConfig(this.activity, str);
			}
			catch(Exception e) { }
			
			if(null != config){
				HViewStore.initialized = true;			
				HViewStore.savePref(this.activity, "flag", config.getFlagText());				
				HViewStore.savePref(this.activity, "idlist", config.getIdList());
				HViewStore.savePref(this.activity, "isShow", config.getAutoFlag());
				HViewStore.setUsed(this.activity, "no");				
			} else {
				HViewStore.setUsed(this.activity, "failed");
							
			}			
			
			// This is called with config even when config is null. When it reports a change, the
			// raw reply is stored under "hview", counting is paused and the counts are reset.
			if(HViewStore.isConfigChanged(config)){
				HViewStore.countPaused = true;
				HViewStore.savePref(this.activity, "hview", str);	
				HViewStore.resetCounts(this.activity);
			}
						
			final ParamStore paramStore = new ParamStore();
			paramStore.put("type", "inithview");
			paramStore.put("code", String.valueOf(status.statusCode));
			
			if(null != config) {
				paramStore.put("id", config.getId());
				paramStore.put("idvs", config.getIdvs());
			}
			
			// Elapsed request time is clamped to 0 if the clock went backwards; a start of 1000
			// and an end of 1250 give 250.
			paramStore.put("time", String.valueOf(status.endTime >= status.startTime ? status.endTime - status.startTime : 0));
			paramStore.saveParams(this.activity);
		}
		catch(Exception e) {}
	}	
}
