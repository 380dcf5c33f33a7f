package com.Privera;

import android.os.Handler;
import android.widget.FrameLayout;

public class BellsView extends FrameLayout {
	
	private Handler handler;
	
	/**
	 * Only posts message 1; the update runs when the handler handles it.
	 */
	public void requestUpdate(){
		handler.sendEmptyMessage(1);
	}

	protected BellsView() {
		super(null);
	}
}
