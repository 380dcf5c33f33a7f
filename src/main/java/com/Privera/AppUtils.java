/*
 * Static helpers and process-wide state for the SDK. Device and app details are cached in static
 * fields, and the display texts and flags are read by the grid and icon views. Two private
 * SharedPreferences files, "MobCells" and "MobCellsConfig", are read through getters that treat an
 * empty stored string as missing. The class also sends an HTTP form POST that returns the response
 * body as text, and opens a list entry according to its kind. reportStats fills in device and id
 * fields through initDeviceInfo when they are not yet set, then hands the map to a
 * StatsReportThread that posts it off the calling thread.
 */
package com.Privera;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

final class AppUtils {
	public static String userId = "";
	public static boolean ready = false;
	public static String packageName = "";
	public static String versionName = "";
	public static String language="";
	public static String country="";
	private static String prefName = "MobCells";
	private static String configPrefName = "MobCellsConfig";
	/**
	 * Shown as the title of the grid screen.
	 */
	public static String defaultTitle = "Top New App";
	/**
	 * An empty value makes AppGridView skip the tips box; flagText works the same way for the
	 * sliding label.
	 */
	public static String tipsText = "";
	public static String flagText = "";
	/**
	 * Compared against each CellsView's copies in applyDisplayConfig.
	 */
	public static boolean showTips = true;
	public static boolean showFlag = true;
	public static int displayMode = -1;
	public static String listTime = "";
	public static String keepTime = "";
	/**
	 * Sent as the "sdk" field of every stats report.
	 */
	public static String sdkVersion = "2.0";
	
	/**
	 * Rounds to the nearest pixel for positive values. For example, 30dp at density 1.5 gives 45 +
	 * 0.5, which becomes 45, and at density 2.625 gives 78.75 + 0.5, which becomes 79.
	 */
	public static int dpToPx(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
	
	public static String getAppPackage(Context context) {
		return context.getPackageName();
	}

	/**
	 * Returns the lowercase 32-character hex MD5 of the string's bytes in the platform default
	 * charset. Any exception inside the try, a null string included, gives "".
	 */
	public static String md5(String string) {
		
		byte[] hash;
		
		try {
			hash = MessageDigest.getInstance("MD5").digest(string.getBytes());
		} catch (Exception e) {
			return "";
		}
		
		char[] hexDigits = {'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};
		char[] hex = new char[32];
		int k = 0;
		
		for(int i = 0; i < 16; i++){
			byte b = hash[i];
			// The byte is sign-extended to an int, so the mask is needed. For example, byte 0xAB
			// (-85) gives index 10 then 11, which is "ab", high nibble first.
			hex[k++] = hexDigits[b>>>4 & 0xf];
			hex[k++] = hexDigits[b & 0xf];
		}
		
		return new String(hex);
		
	}

	/**
	 * Posts params as a UTF-8 form body. Every key and value must be a String because of the
	 * casts. On status 200 it returns the body text; any other status or any exception gives "".
	 * statusCode and gzipped are written to respInfo only once a response has arrived.
	 */
	public static String post(String url, Map params, ResponseInfo respInfo) {
		HttpPost httppost = new HttpPost(url);
		httppost.setHeader("Accept-Encoding", "gzip, deflate");
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
	
		Set keys = params.keySet();
		String key;
		String value;
	
		for (Iterator i = keys.iterator(); i.hasNext();) {
			key = (String) i.next();
			value = (String) params.get(key);
			nvps.add(new BasicNameValuePair(key, value));
		}
	
		HttpClient httpclient = new DefaultHttpClient();
		try {
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nvps, "UTF-8");
			httppost.setEntity(entity);
	
			HttpResponse response;
	
			response = httpclient.execute(httppost);
	
			respInfo.statusCode = response.getStatusLine().getStatusCode();
	
			
			Header[] headers = response.getHeaders("Content-Encoding");
			// Only the first Content-Encoding header is checked, and only "gzip" in any letter
			// case counts.
			if ((headers.length != 0)
					&& (headers[0].getValue().equalsIgnoreCase("gzip"))) {
				respInfo.gzipped = true;
			} else {
				respInfo.gzipped = false;
			}
	
			if (respInfo.statusCode == HttpStatus.SC_OK) {
				if (respInfo.gzipped) {
					GZIPInputStream gzinStream;
					gzinStream = new GZIPInputStream(response.getEntity()
							.getContent());
					InputStreamReader reader = new InputStreamReader(gzinStream);
					BufferedReader bin = new BufferedReader(reader);
					StringBuffer sb = new StringBuffer();
					String line;
					// readLine drops line terminators, so a body of several lines comes back
					// joined into one string with no breaks.
					for (; (line = bin.readLine()) != null; sb.append(line))
						;
					return sb.toString();
				} else {
					// This reader uses the platform default charset to decode the body.
					BufferedReader in = new BufferedReader(
							new InputStreamReader(response.getEntity().getContent()));
					StringBuffer sb = new StringBuffer();
					String line;
					for (; (line = in.readLine()) != null; sb.append(line))
						;
					return sb.toString();
				}
				
			} else {
				return "";
			}
	
		
		} catch (Exception e) {
			// Network, decoding and reading failures all give "", the same as a non-200 status. A
			// caller can tell them apart only through respInfo.statusCode, which is left unchanged
			// when no response arrived.
			return "";
		} finally {
			// Closes the connection and with it the response stream that the readers read.
			httpclient.getConnectionManager().shutdown();
		}
	}
	
	/**
	 * kind is parsed in base 10, and a non-numeric kind throws NumberFormatException to the
	 * caller. Kind 1 opens a webview through CellsManager. Kind 2 views the URL. Kind 3 does the
	 * same but is pinned to the "com.android.browser" launch component when that package has one.
	 * Kind 4 views the URL restricted to launchPackage if that package is launchable. Any other
	 * kind does nothing. Kinds 2 and 3 reach the shared startActivity at the end of the method,
	 * while kind 4 starts its own and returns.
	 */
	public static void openAction(Context context, ListEntry listEntry){
		int kind = Integer.parseInt(listEntry.getKind(), 10);
		Intent intent = new Intent();
		switch (kind) {
		case 1:
			CellsManager.getInstance().openWebview(context, intent, listEntry.getUrl());
			return;
		case 2:
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(listEntry.getUrl()));
			break;
			
		case 3:
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(listEntry.getUrl()));
			Intent browserIntent = context.getPackageManager().getLaunchIntentForPackage("com.android.browser"); 
			if(browserIntent != null){
				//如果系统浏览器存在，使用intent指向浏览器
				ComponentName cn = browserIntent.getComponent();
				intent.setComponent(cn);
			}
			break;
		case 4:
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(listEntry.getUrl()));
			String launchPackage = listEntry.getLaunchPackage();
			// getLaunchPackage must not return null here; "" means no target package.
			if(!launchPackage.equals("")){
				Intent it = context.getPackageManager().getLaunchIntentForPackage(launchPackage);
				if(it!=null){
					intent.setPackage(launchPackage);
				}
			}
			context.startActivity(intent);
			return;
		default:
			return;
		}
		context.startActivity(intent);
	}
	
	/**
	 * A null value is stored as "", which getString then reads back as its default.
	 */
	public static void putString(Context context, String name, String value){
		if (value == null) {
			value = "";
		}
		// commit writes synchronously on the calling thread, and its boolean result is ignored.
		getPrefs(context).edit().putString(name, value).commit();
	}
	
	/**
	 * Does nothing unless the "tj_url" preference is non-empty. The caller's map is modified in
	 * place and the same map object is then posted from another thread.
	 */
	public static void reportStats(Context context, Map map) {
		String url = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getString("tj_url", "");
		if(!url.equals("")){
			if (packageName.equals("")) {//尚未初始化设备信息时先初始化
				initDeviceInfo(context);
			}
			
			// A missing channel and an empty channel both become "googleplay".
			String ch = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getString("tj_channel", "googleplay");
			if(ch.equals("")){
				ch = "googleplay";
			}
			map.put("ch", ch);
			
			map.put("p", AppUtils.packageName);
			map.put("v", AppUtils.versionName);
			map.put("hl", AppUtils.language);
			map.put("re", AppUtils.country);
			map.put("sdk", sdkVersion);
			// skey and did fall back to "12345678" when not stored.
			map.put("skey", AppUtils.getSkey(context));
			map.put("did", AppUtils.getDid(context));
			map.put("uid", AppUtils.userId);
			map.put("devid", InstallationId.getInstallationId());
			map.put("osapi", String.valueOf(Build.VERSION.SDK_INT));
			
			(new StatsReportThread(url, map)).start();
		}
	}
	
	/**
	 * A package counts as installed only if it has a launch intent, so one without a launcher
	 * activity reports false.
	 */
	public static boolean isAppInstalled(Context context, String packageName){
		
		PackageManager pm = context.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(packageName); 
        if(intent == null){
            return false;
        }else{
            return true;
        }
        
	}
	
	/**
	 * The numeric versionCode as a string; initDeviceInfo stores it in versionName, so the "v"
	 * report field carries the version code.
	 */
	public static String getVersionCode(Context context) { 
		
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        
        try { 
            pi = pm.getPackageInfo(context.getPackageName(), 0); 
        } catch (PackageManager.NameNotFoundException e) { 
	
        } 
        return String.valueOf(pi.versionCode);
	} 
	
	public static String getString(Context context, String key, String defaultValue){
		String result = "";
		result = getPrefs(context).getString(key, defaultValue);
		// An empty stored value is replaced by the default, just like a missing one.
		if(result.equals("")){
			result=defaultValue;
		}

		return result;
	}
	
	/**
	 * Reads the MOBCELLS_CHANNEL meta-data string. Returns "" when the lookup throws, including
	 * when the app has no meta-data bundle, and null when the bundle lacks that key.
	 */
	public static String getChannel(Context context){
		PackageManager packageManager = null;  
		ApplicationInfo applicationInfo = null;
		String result = "";
		try {  
		   packageManager = context.getPackageManager();  
		   applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);  

		   result = applicationInfo.metaData.getString("MOBCELLS_CHANNEL");
		}  catch (Exception e)  {  

		}
		
		return result;
	}
	
	public static String getConfigString(Context context, String key,
			String defaultValue) {
		String result = "";
		result = getConfigPrefs(context).getString(key, defaultValue);
		if (result.equals("")) {
			result = defaultValue;
		}
		return result;
	}
	
	public static String getLanguage(Context context){
		Configuration config = context.getResources().getConfiguration();
		return config.locale.getLanguage();
	}
	
	public static void putConfigString(Context context, String name, String value) {
		if (value == null) {
			value = "";
		}
		getConfigPrefs(context).edit().putString(name, value).commit();
	}

	public static String getCountry(Context context){
		Configuration config = context.getResources().getConfiguration();
		return config.locale.getCountry();
	}

	/**
	 * Read from the "MobCells" preferences; a missing or empty value gives "12345678". getDid
	 * follows the same rule for "did".
	 */
	public static String getSkey(Context context) {
		String skey = "12345678";
		skey = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getString("skey",skey);
		if (skey.equals("")) {
			skey = "12345678";
		}
		return skey;
	}
	
	public static String getDid(Context context) {
		String did = "12345678";
		did = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getString("did",did);
		if (did.equals("")) {
			did = "12345678";
		}
		return did;
	}
	
	/**
	 * Fills the static fields that reportStats sends; reportStats calls it only while packageName
	 * is still "".
	 */
	public static void initDeviceInfo(Context context){
		packageName = getAppPackage(context);
		versionName = getVersionCode(context);
		getChannel(context);
		language = getLanguage(context);
		country = getCountry(context);
	}

	/**
	 * getPrefs and getConfigPrefs open two separate preference files, so keys written through
	 * putString are not seen by getConfigString.
	 */
	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
	}
	
	private static SharedPreferences getConfigPrefs(Context context) {
		return context.getSharedPreferences(configPrefName, Context.MODE_PRIVATE);
	}
}
