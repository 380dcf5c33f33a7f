/*
 * Keeps per-entry click records and page timestamps in static maps, mirrored to the
 * "MobCellsCache" preferences. These are stored as "click_id_list" and "ps_list". loadFromPrefs
 * fills the maps, and putClickRecord and putPageStat merge in fresh data. purgeExpired drops old
 * entries and writes both lists back. recordClick marks an entry clicked, lowers clickCount and
 * saves the records. All state is static, so every caller shares the one cache.
 */
package com.Privera;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

final class ClickRecordCache {
	private static String prefsName = "MobCellsCache";
	
	/**
	 * Keyed by entry id. Each value is a ClickRecord.
	 */
	private static Map clickRecords = new HashMap();
	/**
	 * Keys removed by the last purgeExpired; that method clears the set before each run.
	 */
	private static Set expiredKeys = new HashSet();
	/**
	 * Keyed by page key. Each value is a TextPair with the key as second and the time as first.
	 */
	private static Map pageStats = new HashMap();
	
	private static int clickCount = 0;
	
	public static int getClickCount() {
		return clickCount;
	}

	/**
	 * Every change goes through CellsRegistry.requestRefresh, so the count and the registry's
	 * display stay in step.
	 */
	public static void setClickCount(int clickCount) {
		ClickRecordCache.clickCount = clickCount;
		CellsRegistry.getInstance().requestRefresh();
	}

	/**
	 * Clears both maps before parsing, so this replaces the in-memory state rather than adding to
	 * it.
	 */
	public static void loadFromPrefs(Context context){
		clickRecords.clear();
		pageStats.clear();
		
		String tmp = getPrefs(context).getString("click_id_list", "");
		if(!tmp.equals("")){
			String[] items = tmp.split("\\|");
			for(int i=0; i<items.length; i++){
				String[] text = items[i].split("_");
				// Entries with fewer than five "_" pieces are skipped silently. Pieces after the
				// fifth are ignored.
				if (text.length < 5) continue;
				
				ClickRecord record = new ClickRecord();
				record.setId(text[0]);
				record.setTimestamp(text[1]);
				// Any value other than "1" leaves the record unclicked.
				if (text[2].equals("1")){
					record.setClicked(true);
				}
				
				record.setJump(text[3]);
				record.setKey(text[4]);
				clickRecords.put(text[0], record);
			}
		}
		
		// Each item is "key_time". For example, "p1_100" gives a TextPair with second "p1" and
		// first "100", stored under "p1".
		tmp = getPrefs(context).getString("ps_list", "");
		if(!tmp.equals("")){
			String[] items = tmp.split("\\|");
			for(int i=0; i<items.length; i++){
				String[] text = items[i].split("_");
				if (text.length < 2) continue;
				
				TextPair page = new TextPair();
				page.setSecond(text[0]);
				page.setFirst(text[1]);
				pageStats.put(text[0], page);
			}
		}
	}
	
	/**
	 * Only the first click on an unclicked id changes anything. Later calls see isClicked true and
	 * leave the count and the preferences alone.
	 */
	public static void recordClick(Context context, String id) {
		if (!isClicked(id)) {
			setClicked(id, true);
			// Goes through setClickCount, so the registry refreshes the gift icon.
			setClickCount(clickCount - 1);
			saveClickRecords(context);
		}
	}

	public static void putPageStat(String key, TextPair page){
		pageStats.put(key, page);
	}
	
	/**
	 * For a known id, the timestamp, jump and key are copied onto the stored record, and its
	 * clicked flag is kept. The one exception is a changed jump, which resets the flag to
	 * unclicked. An unknown id stores the passed record object itself.
	 */
	public static void putClickRecord(String id, ClickRecord record){
		
		if ( clickRecords.containsKey(id) ) {
			
			String ts = record.getTimestamp();
			if(clickRecords.containsKey(id)){
				ClickRecord r = (ClickRecord) clickRecords.get(id);
				r.setTimestamp(ts);
			}
			
			String jp = record.getJump();
			if(clickRecords.containsKey(id)){
				ClickRecord r = (ClickRecord) clickRecords.get(id);
				if(!jp.equals(r.getJump())){
					setClicked(id, false);
				}
				r.setJump(jp);
			}
			
			String ke = record.getKey();
			if(clickRecords.containsKey(id)){
				ClickRecord r = (ClickRecord) clickRecords.get(id);
				r.setKey(ke);
			}
		}else {
			clickRecords.put(id, record);
		}
		
	}
	
	/**
	 * Does nothing for an id with no record.
	 */
	private static void setClicked(String id, boolean isClicked){
		if ( clickRecords.containsKey(id) ) {
			ClickRecord r = (ClickRecord) clickRecords.get(id);
			if (r.isClicked() != isClicked)
				r.setClicked(isClicked);
		}
	}
	
	public static boolean isExpired(String key){
		return expiredKeys.contains(key);
	}

	/**
	 * Drops records and page stats whose time plus AppUtils.keepTime is below AppUtils.listTime. For
	 * example, time 100 plus 50 gives 150, which is below a list time of 200, so it is removed. Empty
	 * strings count as 0. Removed keys go into expiredKeys, and both lists are written back.
	 */
	public static void purgeExpired(Context context){
		long listTime = 0;
		expiredKeys.clear();
		
		Iterator it = clickRecords.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry entry = (Map.Entry)(it.next()); 
			ClickRecord record = (ClickRecord) entry.getValue();
			
			listTime = 0;
			if ( !AppUtils.listTime.equals("") ) {
				listTime = Long.parseLong(AppUtils.listTime, 10);
			}
			
			long keepTime = 0;
			if ( !AppUtils.keepTime.equals("") ) {
				keepTime = Long.parseLong(AppUtils.keepTime, 10);
			}
			
			long record_time = 0;
			if ( !record.getTimestamp().equals("") ) {
				record_time = Long.parseLong(record.getTimestamp(), 10);
			}
			record_time+=keepTime;

			if(record_time<listTime){
				expiredKeys.add(record.getKey());
				it.remove();
			}
		}
		
		it = pageStats.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry entry = (Map.Entry)(it.next()); 
			TextPair page = (TextPair) entry.getValue();
			
			listTime = 0;
			if ( !AppUtils.listTime.equals("") ) {
				listTime = Long.parseLong(AppUtils.listTime, 10);
			}
			
			long keepTime = 0;
			if ( !AppUtils.keepTime.equals("") ) {
				keepTime = Long.parseLong(AppUtils.keepTime, 10);
			}
			
			long record_time = 0;
			if ( !page.getFirst().equals("") ) {
				// Here a time that isn't a number counts as 0. The record loop above parses
				// timestamps without a catch.
				try{
					record_time = Long.parseLong(page.getFirst(), 10);
				}catch(Exception e){}
			}
			
			record_time+=keepTime;
			if(record_time<listTime){
				expiredKeys.add(page.getSecond());
				it.remove();
			}
		  }

		// Only the click records have a save helper, so the page list is rebuilt inline below in
		// the same "key_time" format that loadFromPrefs reads.
		saveClickRecords(context);
		String tmp = "";
		Set keys = pageStats.keySet();
		Iterator it2 = keys.iterator();
		while(it2.hasNext()){
			String key = (String) it2.next();
			if(!tmp.equals("")){
				tmp+="|";
			}
			tmp+=key+"_"+((TextPair)pageStats.get(key)).getFirst();
		}
		getPrefs(context).edit().putString("ps_list", tmp).commit();
	}
	
	/**
	 * An id with no record counts as not clicked.
	 */
	public static boolean isClicked(String id){
		if(clickRecords.containsKey(id)){
			ClickRecord r = (ClickRecord) clickRecords.get(id);
			return r.isClicked();
		}
		return false;
	}
	
	/**
	 * Writes the records as "|"-joined serialize strings in HashMap order. An empty map writes an
	 * empty string, which loadFromPrefs treats as no records.
	 */
	private static void saveClickRecords(Context context){
		String tmp = "";
		Set keys = clickRecords.keySet();
		Iterator it = keys.iterator();
		while(it.hasNext()){
			String key = (String) it.next();
			if(!tmp.equals("")){
				tmp+="|";
			}
			tmp+=((ClickRecord)clickRecords.get(key)).serialize();
		}
		getPrefs(context).edit().putString("click_id_list", tmp).commit();
	}
	private static SharedPreferences getPrefs(Context context){
		return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}

}
