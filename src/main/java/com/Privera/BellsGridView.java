/*
 * A FrameLayout subclass with a static instance field. setNativieView stores a view and, like
 * requestUpdate and requestRedraw, posts message 1 to a plain Handler. The constructor passes a
 * null context.
 */
package com.Privera;

import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

public class BellsGridView extends FrameLayout {
	public static BellsGridView instance=null;
	
	private View nativeView;
	
	private Handler handler = new Handler();
	
	public void requestUpdate(){
		handler.sendEmptyMessage(1);
	}
	
	public void requestRedraw(){
		handler.sendEmptyMessage(1);
	}
	
	public void setNativieView(View view){
		nativeView = view;
		requestRedraw();
	}

	protected BellsGridView() {
		super(null);
	}

}
