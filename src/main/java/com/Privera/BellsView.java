package com.Privera;

import android.os.Handler;
import android.widget.FrameLayout;

public class BellsView extends FrameLayout {
	
	private Handler handler = new Handler();
	
	/**
	 * Only posts message 1 to the view's handler, a plain Handler that takes it and does nothing more.
	 */
	public void requestUpdate(){
		handler.sendEmptyMessage(1);
	}

	protected BellsView() {
		super(null);
	}
}
