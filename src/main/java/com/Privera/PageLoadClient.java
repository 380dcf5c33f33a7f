/*
 * WebViewClient that ends the Webview's loading feedback when a page finishes, undoing the spinner
 * that BackTouchListener starts, and brings the navigation icons in line with the history.
 */
package com.Privera;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * When a page finishes, the spinner stops and hides and the back and forward icons follow the
 * page history.
 */
final class PageLoadClient extends WebViewClient {
	
	private Webview webview;
	PageLoadClient(Webview webview) {
		this.webview = webview;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		webview.loadingIcon.clearAnimation();
		webview.loadingIcon.setVisibility(View.GONE);
		webview.updateNavIcons();
	}
}
