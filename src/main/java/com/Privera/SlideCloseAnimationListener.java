/*
 * When the slide-out animation of the grid's side panel ends, parks the panel offset pixels to the
 * left by setting a negative left margin.
 */
package com.Privera;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;

final class SlideCloseAnimationListener implements AnimationListener {

	private final FrameLayout layout;
	private final LayoutParams params;
	
	private final int offset;

	SlideCloseAnimationListener(AppGridView gridView, FrameLayout layout,
			LayoutParams params, int offset) {
		this.layout = layout;
		this.params = params;
		
		this.offset = offset;
	}
	@Override
	public final void onAnimationEnd(Animation animation) {
		// The animation only moves the drawing of the panel. Clearing it and then setting the
		// margin makes the new position real and stops the panel from jumping back.
		layout.clearAnimation();
		// A negative margin is the closed state that SlideToggleClickListener checks for. Example:
		// offset 200 gives leftMargin -200.
		params.leftMargin = -offset;
		layout.setLayoutParams(params);
	}
	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
