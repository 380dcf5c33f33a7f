/*
 * Holds static hooks to the bells views and the bell id strings kept in app preferences. The
 * refresh methods do nothing until a view has been registered.
 */
package com.Privera;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

final class BellsNotifier {
	public static BellsView bellsView = null;
	private static Map idMap = new HashMap();
	/**
	 * Stays empty until loadBellIds has read the "blist_idinfo" preference.
	 */
	private static String idInfo = "";
	
	public static void refreshBellsView() {
		if (bellsView != null) {
			bellsView.requestUpdate();
		}
	}
	
	public static void loadBellIds(Context context) {
		idInfo = AppUtils.getString(context, "blist_idinfo", "");
		// The map is emptied on every load, so no entries survive from an earlier load.
		idMap.clear();
	}
	
	public static String getIdList(Context context) {
		return AppUtils.getString(context, "blist_idlist", "");
	}
	
	public static void refreshBellGrid() {
		if (BellsGridView.instance != null)
			BellsGridView.instance.requestUpdate();
	}
	
	public static String getIdInfo() {
		return idInfo;
	}
}
