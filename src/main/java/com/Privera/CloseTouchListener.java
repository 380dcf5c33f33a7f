/*
 * Handles touches on the web page's close button. A press tints it, and the release restores the
 * color and finishes the activity.
 */
package com.Privera;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

final class CloseTouchListener implements OnTouchListener {
	
	private Webview webview;
	CloseTouchListener(Webview webview) {
		this.webview = webview;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {

		switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				webview.closeButton.setBackgroundColor(0xff228fd0);
				break;

			case MotionEvent.ACTION_UP:
				webview.closeButton.setBackgroundColor(0xfff7fcf8);
				webview.finish();
				break;

			case MotionEvent.ACTION_CANCEL:
				break;
		}

		// Returning false leaves the event to the view itself. The button is made clickable in
		// Webview, so it takes the DOWN event and the UP event still reaches this listener.
		return false;
	}

}
