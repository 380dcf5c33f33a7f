/*
 * Handles touches on the web page's refresh button. A press tints it, and the release restores the
 * color, starts the loading spinner and reloads the current page.
 */
package com.Privera;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

final class RefreshTouchListener implements OnTouchListener {
	
	private Webview webview;
	RefreshTouchListener(Webview webview) {
		this.webview = webview;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {

		switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				webview.refreshButton.setBackgroundColor(0xff228fd0);
				break;
			case MotionEvent.ACTION_UP:
				webview.refreshButton.setBackgroundColor(0xfff7fcf8);
				if(webview.rotateAnimation!=null){
					webview.loadingIcon.startAnimation(webview.rotateAnimation);
					webview.loadingIcon.setVisibility(View.VISIBLE);
				}
				// reload works on whatever page the WebView currently shows, including one reached
				// by back or forward.
				webview.webView.reload();
				
				break;

			case MotionEvent.ACTION_CANCEL:
				break;
		}

		return false;
	}
	
}
