/*
 * When a layout's animation ends, drops that animation, sets the layout's left margin back to 0
 * and records a "clickhviewflag" event for the HView through ParamStore.
 */
package com.Privera;

import android.view.animation.Animation;
import android.widget.FrameLayout;

final class FlagResetAnimListener implements Animation.AnimationListener
{
	private final FrameLayout layout;
	private final FrameLayout.LayoutParams layoutParams;
	private HView hView = null;
	
	FlagResetAnimListener(HView v, FrameLayout layout, FrameLayout.LayoutParams params)
	{
		hView = v;
    	this.layout = layout;
    	this.layoutParams = params;
	}

	public void onAnimationEnd(Animation animation) 
	{
		// The finished animation is removed first, so only the layout params decide where the
		// layout sits.
		layout.clearAnimation();
		layoutParams.leftMargin = 0;
		layout.setLayoutParams(layoutParams);
		ParamStore params = new ParamStore();
		params.put("type", "clickhviewflag");
		params.saveParams(hView);		
	}

	public void onAnimationRepeat(Animation animation) {	
	}

	public void onAnimationStart(Animation animation) {
	}		
}
