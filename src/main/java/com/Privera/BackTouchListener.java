/*
 * Drives the browser's back button from raw touches: a press tints it, a release tints it back,
 * starts the Webview's spinner when a rotation animation exists, goes back one page and has the
 * Webview refresh its navigation icons. It reads the Webview's public view fields directly, so
 * those views must exist before any touch arrives.
 */
package com.Privera;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

/**
 * Back button: it highlights on press and navigates back on release.
 */
final class BackTouchListener implements OnTouchListener {
	
	private Webview webview;

	BackTouchListener(Webview webview) {
		this.webview = webview;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// With no back history, touches are ignored and the button gives no feedback.
		if(!webview.webView.canGoBack()) return false;  
		
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			webview.backButton.setBackgroundColor(0xff228fd0);
			break;
			
		case MotionEvent.ACTION_UP:
			webview.backButton.setBackgroundColor(0xfff7fcf8);
			if(webview.rotateAnimation!=null){
				webview.loadingIcon.startAnimation(webview.rotateAnimation);
				webview.loadingIcon.setVisibility(View.VISIBLE);
			}
			webview.webView.goBack();
			webview.updateNavIcons();
			break;

		case MotionEvent.ACTION_CANCEL:
			break;
		}
		
		// False passes the event on to the clickable layout. The layout consumes DOWN, so UP still
		// reaches this listener.
		return false;
	}
	
}
