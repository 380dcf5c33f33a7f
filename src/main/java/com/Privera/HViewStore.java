/*
 * Keeps HView state in static fields backed by the private "MobCellsHView" SharedPreferences file.
 * loadState reads the show and click counters, the flag, the id list, the used marker and an XML
 * config string, which parseConfig turns into an HViewConfig through a SAX SingleItemParser. The
 * getters read from that cached config and fall back to defaults when it is null; the increment
 * methods update memory and preferences together. flag, idList and usedValue stay null until
 * loadState runs. When a "tj_url" preference is set, reportStats adds device and app fields to a
 * caller's map and posts it on a background thread.
 */
package com.Privera;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.io.StringReader;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

final class HViewStore 
{
	private static String flag;
	private static String idList;
	private static HViewConfig config = null;
	public static boolean initialized = false;
	private static String usedValue;
	private static String prefsName = "MobCellsHView";
	private static int showNum = 0;
	private static int clickNum = 0;
	/**
	 * Volatile, so a change made on one thread is seen by incrementClickNum on another; while it
	 * is true, clicks are not counted.
	 */
	public static volatile boolean countPaused = false;
	/**
	 * A single slot: setFinishListener replaces any earlier listener, and notifyFinish does
	 * nothing while none is set.
	 */
	private static HViewListener finishListener = null;
	
	private static int getPrefInt(Context context, String key, int dflt)
	{
		SharedPreferences settings = getPrefs(context);
		return settings.getInt(key, 0);
	}
	
	private static String getPrefString(Context context, String key,
		String dflt) 
	{
		SharedPreferences settings = getPrefs(context);
		String value = settings.getString(key, dflt);
		// A stored empty string is treated like a missing key, so, for example, an "idlist" saved
		// as "" reads back as "0".
		if (value.equals(""))
			value = dflt;
		return value;
	}

	public static void notifyFinish(int val)
	{
		if (finishListener != null)
			finishListener.onFinish(val);
	}
	
	public static void loadState(Context context) 
	{
		showNum = getPrefInt(context, "showNum", 0);
		clickNum = getPrefInt(context, "clickNum", 0);
		flag = getPrefString(context, "flag", "");
		idList = getPrefString(context, "idlist", "0");
		getPrefString(context, "isShow", "no");
		usedValue = getPrefString(context, "isUsed", "");
		// The config is cleared first, so a missing or empty "hview" string, or a parse failure,
		// leaves no config from an earlier load.
		config = null;
		try
		{	
			String s = getPrefString(context, "hview", "");
			if (!s.equals(""))
			{		
				config = parseConfig(context, s);
			}
		}
		catch (Exception e)
		{
			config = null;
		}
		// Each fresh load turns click counting back on.
		countPaused = false;
	}
	
	public static void setFinishListener(HViewListener listener)
	{
		finishListener = listener;
	}
	
	/**
	 * True when hc is the first config, or when it differs from the current one in id, or in idvs
	 * under the same id. A null hc never counts as a change.
	 */
	public static boolean isConfigChanged(HViewConfig hc)
	{
		boolean changed = false;
		if (hc != null)
		{
			if (config == null)
				changed = true;
			else
			{
				if (hc.getId().equals(config.getId()))
				{
					if (!hc.getIdvs().equals(config.getIdvs()))
						changed = true;
				}
				else
					changed = true;
			}
		}
		return changed;		
	}
	
	public static void savePref(Context context, String key, String value) 
	{
		if (value == null)
			value = "";
		SharedPreferences settings = getPrefs(context);
		// commit writes synchronously and returns only when the write is done.
		settings.edit().putString(key, value).commit();
	}
	
	private static void putPrefInt(Context context, String key, int value)
	{
		SharedPreferences settings = getPrefs(context);
		settings.edit().putInt(key, value).commit();
	}	
	
	public static String getFlag() 
	{
		return flag;
	}

	public static String getIdList() 
	{
		return idList;
	}

	public static String getConfigId()
	{
		// An absent config and an empty id both report "0".
		if (config == null)
			return "0";
		else
		{
			if (config.getId().equals(""))
				return "0";
			else
				return config.getId();
		}
	}
	
	public static String getIdvs()
	{
		if (config == null)
			return "";
		else
			return config.getIdvs();
	}	
	
	public static String getCloseFlag()
	{
		if (config == null)
			return "";
		else
			return config.getCloseFlag();
	}	
	
	public static String getTitle()
	{
		if (config == null)
			return "";
		else
			return config.getTitle();
	}
	
	public static int getShowNum()
	{
		return showNum;
	}	
	
	public static void incrementShowNum(Context context)
	{
		// The count is written back after each increment so it survives a restart; loadState reads
		// it back from "showNum".
		showNum ++;
		putPrefInt(context, "showNum", showNum);
	}	

	public static int getClickNum()
	{
		return clickNum;
	}	
	
	public static void incrementClickNum(Context context)
	{
		if (countPaused)
			return;
		clickNum ++;
		putPrefInt(context, "clickNum", clickNum);
	}	
	
	public static int getShowLimit() 
	{
		int val = 1;
		if (config != null)
		{
			try 
			{
				if (!config.getShowLimit().equals(""))
				{
					// For example, "3" gives 3, while "abc" throws inside the try and the default
					// 1 is kept.
					val = Integer.parseInt(config.getShowLimit(), 10);
				}
			} 
			catch (Exception e) 
			{ 
			}
		}
		return val;			
	}
	
	public static int getClickLimit() 
	{
		int val = 2;
		if (config != null)
		{
			try 
			{
				if (!config.getClickLimit().equals(""))
				{
					val = Integer.parseInt(config.getClickLimit(), 10);
				}
			} 
			catch (Exception e) 
			{ 
			}
		}
		return val;			
	}	
	
	public static void resetCounts(Context context)
	{
		// Only the stored values are zeroed; showNum and clickNum in memory keep their values
		// until the next loadState.
		putPrefInt(context, "showNum", 0);
		putPrefInt(context, "clickNum", 0);
	}
	
	public static String getUsed()
    {
      return usedValue;
    }	
	
	public static void setUsed(Context context, String s)
    {
		// Only the stored value changes; getUsed keeps returning what the last loadState read.
		savePref(context, "isUsed", s);
    }

	private static SharedPreferences getPrefs(Context context) 
	{
		return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}		
	
	/**
	 * Returns null when no config is loaded. Config fields map to ListEntry under other names,
	 * e.g. jump becomes kind and idvs becomes vs.
	 */
	public static ListEntry createInfo()
	{
		ListEntry info = null;
		if (config == null)
			return null;
		info = new ListEntry();
		
		info.setType(config.getType());
		info.setId(config.getId());
		info.setKind(config.getJump());
		info.setUrl(config.getUrl());
		info.setVs(config.getIdvs());
		info.setPackageName(config.getPackageName());
		info.setMarket(config.getMarket());		
		info.setLaunchPackage(config.getLaunchPackage());
		return info;
	}
	
	public static void reportStats(Context context, Map map)
	{
		// Nothing is sent unless a stats URL is stored under "tj_url".
		String urlStr = getPrefs(context).getString("tj_url", "");
		if (urlStr.equals(""))
			return;
		// The device fields in AppUtils are filled on the first report that finds the package name
		// empty.
		if (AppUtils.packageName.equals(""))
			AppUtils.initDeviceInfo(context);
		String channel = getPrefs(context).getString("tj_channel", "googleplay");
		// An empty stored channel falls back to the same default as a missing one.
		if (channel.equals(""))
			channel = "googleplay";
		map.put("ch", channel);		
		map.put("p", AppUtils.packageName);
		map.put("v", AppUtils.versionName);
		map.put("hl", AppUtils.language);
		map.put("re", AppUtils.country);
		map.put("sdk", AppUtils.sdkVersion);
		map.put("skey", HViewStore.getSkey(context));
		map.put("did", HViewStore.getDid(context));
		map.put("uid", AppUtils.userId);
		map.put("devid", InstallationId.getInstallationId());
		map.put("osapi", "" + Build.VERSION.SDK_INT);
		 
		// The post runs on its own thread, so the caller is not blocked by the network request.
		PostRequestThread thread = new PostRequestThread(urlStr, map);
		thread.start();		
	}
	
	public static String getSkey(Context context)
	{
		// A stored empty value falls back to the same fixed default as a missing key; getDid does
		// the same for "did".
		String value = getPrefs(context).getString("skey", "12345678");
		if (value.equals(""))
			value = "12345678";
		return value;
	}
	
	public static String getDid(Context context)
	{
		String value = getPrefs(context).getString("did", "12345678");
		if (value.equals(""))
			value = "12345678";
		return value;
	}
	
	public static HViewConfig parseConfig(Context context, String s)
	{
		HViewConfig hc = null;
		// Empty input returns null without building a parser, and any parse failure, including
		// malformed XML, also gives null.
		if (s.equals(""))
			return null;		
		StringReader sr = new StringReader(s);
		InputSource is = new InputSource(sr);
		try 
		{
			SingleItemParser sip = new SingleItemParser(context);
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			// The handler collects the item while parsing, so getResult is read only after parse
			// returns.
			sp.parse(is, sip);
			hc = sip.getResult();
		} 
		catch (Exception e) 
		{
			hc = null;
		}
		return hc;
	}	
}
