/*
 * When its animation ends, drops the layout's animation and leaves the layout shifted left by
 * offset pixels through a negative left margin. It is the counterpart of FlagResetAnimListener,
 * which sets the margin back to 0.
 */
package com.Privera;

import android.view.animation.Animation;
import android.widget.FrameLayout;

final class SlideOutAnimListener implements Animation.AnimationListener
{
	private final FrameLayout layout;
	private final FrameLayout.LayoutParams layoutParams;
	private final int offset;
	
	SlideOutAnimListener(HView v, FrameLayout layout, FrameLayout.LayoutParams params, int offset)
	{
    	this.layout = layout;
    	this.layoutParams = params;
    	this.offset = offset;
	}

	public void onAnimationEnd(Animation animation) 
	{
		layout.clearAnimation();
		layoutParams.leftMargin = - offset;
		layout.setLayoutParams(layoutParams);
	}

	public void onAnimationRepeat(Animation animation) {	
	}

	public void onAnimationStart(Animation animation) {
	}		
}
