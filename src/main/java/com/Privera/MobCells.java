/*
 * Public entry points. init sets up the shared CellsManager, show decides whether to open HView,
 * and release drops the static view references and the registry callback.
 */
package com.Privera;

import android.app.Activity;
import android.content.Intent;

public class MobCells {
	/**
	 * 接入SDK时，在应用的Activity中执行此方法释放SDK资源
	 * @param activity 应用的Activity对象
	 */
	public static void release(Activity activity) {
		CellsManager.getInstance();
		
		CellsRegistry.getInstance().clearCallback();
		BellsNotifier.bellsView = null;
		BellsGridView.instance = null;
	}
	
	/**
	 * @param activity 应用的Activity对象
	 * @param cellsView 为空时不处理
	 */
	public static void register(Activity activity, CellsView cellsView) {
		if(cellsView != null)
			cellsView.register();
	}
	
	/**
	 * 接入SDK时，在应用的Activity中执行此方法初始化SDK
	 * @param activity 应用的Activity对象
	 * @param userId 用户账号ID（可为空）
	 */
	public static void init(Activity activity, String userId) {		
	    // Clearing ready keeps the test field out of HViewInitThread requests.
	    AppUtils.ready = false;
	    
		CellsManager mgr = CellsManager.getInstance();
		mgr.init(activity, userId, null);
	}	
	
	/**
	 * 弹出悬浮H5页面，同时设置用于接收关闭信息的监听器HViewListener.onFinish()
	 * @param activity 应用的Activity对象
	 * @param isAuto true 自动弹出悬浮H5页面
	 * @param listener 关闭H5时的回调监听器对象，需实现onFinish(int statusCode)方法处理回调信息
	 */
	public static void show(Activity activity, boolean isAuto, HViewListener listener)
	{	
		final CellsManager manager = CellsManager.getInstance();
		HViewStore.setFinishListener(listener);
		HViewStore.loadState(activity);	 	 
		
		// An auto show needs a used state of "no". Setting "yes" first means a second call reports
		// 10001 until a new fetch sets "no" again.
		if(isAuto && HViewStore.getUsed().equals("no")) 
		{						
			HViewStore.setUsed(activity, "yes");
			
			// A config id of "0", or a close flag other than "no", skips the page, reports 10001
			// and starts a new fetch.
			if(HViewStore.getConfigId().equals("0") || !HViewStore.getCloseFlag().equalsIgnoreCase("no")) {
				HViewStore.notifyFinish(10001);
				manager.requestHView(activity);
				return;
			}
			
			final Intent intent = new Intent();
			intent.setClass(activity, HView.class);			
			activity.startActivity(intent);			
			HViewStore.incrementShowNum(activity);
		}		
		else
		{
			HViewStore.notifyFinish(10001);
			
			// Only a failed last fetch triggers a retry here.
			if(HViewStore.getUsed().equals("failed")){
				manager.requestHView(activity);
			}
		}	
	}
		
}
