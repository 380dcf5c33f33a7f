/*
 * Static pass-throughs: two limits from HViewStore, and config strings from AppUtils that fall
 * back to the default when empty.
 */
package com.Privera;

import android.app.Activity;

public class CellsMsg {
	public static int getFirstValue(){
		return HViewStore.getShowLimit();
	}
	public static int getSecondValue(){
		return HViewStore.getClickLimit();
	}
	public static String getConfigString(Activity activity,
			String key, String defaultValue) {
		
		return AppUtils.getConfigString(activity, key, defaultValue);
	}
}
