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
		clickMap.clear();
		count = 0;
		
		final String str = getPrefs(context).getString("click_id_list", "");
		if(!str.equals("")) {
			final String[] arr = str.split("\\|");
			for(int i = 0; i < arr.length; i++) {
				final String[] arr2 = arr[i].split("_");
				//id = 0, value = 1, isclick = 2
				if(arr2.length >= 3) {
					final ClickEntry ce = new ClickEntry();
					ce.setClickId(arr2[0]);
					ce.setClickValue(arr2[1]);
					if(arr2[2].equals("1"))
						ce.setClicked(true);
					clickMap.put(arr2[0], ce);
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
