/*
 * Loads the click records stored under "click_id_list" into a static map keyed by id, so isClicked
 * answers from memory once load has run.
 */
package com.Privera;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

final class ClickCache 
{
	private static String prefsName = "MobCellsNativeCache";
	private static Map clickMap = new HashMap();	
	private static int count = 0;	
	private static String current = null;
	private static String currentId = null;	

	public static String getCurrentId()
	{
		return currentId;
	}
	
	public static void load(Context context) {
		// load rebuilds from scratch, so a second call drops the earlier entries. Items are
		// "id_value_flag" joined by '|': "a_5_1|b_2_0" gives a clicked a and an unclicked b. Items
		// with fewer than three parts are skipped, and a repeated id replaces the earlier entry
		// while count still rises.
		clickMap.clear();
		count = 0;
		
		final String list = getPrefs(context).getString("click_id_list", "");
		if(!list.equals("")) {
			final String[] items = list.split("\\|");
			for(int i = 0; i < items.length; i++) {
				final String[] text = items[i].split("_");
				//id = 0, value = 1, isclick = 2
				if(text.length >= 3) {
					final ClickEntry ce = new ClickEntry();
					ce.setClickId(text[0]);
					ce.setClickValue(text[1]);
					if(text[2].equals("1"))
						ce.setClicked(true);
					clickMap.put(text[0], ce);
					count++;
				}
			}
		}		
	}		
	// 某个ID是否被点击过
	public static boolean isClicked(String key) {
		if(clickMap.containsKey(key)) 
			return ((ClickEntry)clickMap.get(key)).isClicked();
		return false;
	}
	public static int getCount() { return count; }
	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}
}
