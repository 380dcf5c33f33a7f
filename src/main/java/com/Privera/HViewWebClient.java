/*
 * Intercepts each URL the WebView tries to load. The jumpmarket URL runs the current config's open
 * action, counts a click and records a "clickhview" event; any other URL is loaded again in the
 * same WebView.
 */
package com.Privera;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class HViewWebClient extends WebViewClient 
{
	private HView hView = null;
	
	HViewWebClient(HView v)
	{
		hView = v;
	}
	 
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) 
	{
		if (url.equalsIgnoreCase("mobcells://type=jumpmarket"))
		{
			ListEntry info = HViewStore.createInfo();
			AppUtils.openAction(hView, info);
			HViewStore.incrementClickNum(hView);
			ParamStore params = new ParamStore();
			params.put("type", "clickhview");
			params.put("id", info.getId());
			params.put("idvs", info.getVs());
			params.put("jump", info.getKind());
			if (info.getType().equalsIgnoreCase("app") && Integer.parseInt(info.getKind(), 10) == 4)
			{
				params.put("m", info.getMarket());
			}
			params.saveParams(hView);			
		}
        else
        	view.loadUrl(url);
		
        // Returning true tells the WebView the URL was handled here.
        return true;
	}
	
	@Override
	public final void onPageFinished(WebView view, String url) 
	{
		super.onPageFinished(view, url);
	}	  
}
