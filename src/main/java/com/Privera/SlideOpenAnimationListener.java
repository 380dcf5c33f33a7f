/*
 * When the slide-in animation of the grid's side panel ends, fixes the panel at left margin 0 and
 * reports a "clickflag" event through ParamStore.
 */
package com.Privera;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;

final class SlideOpenAnimationListener implements AnimationListener {

	private final FrameLayout layout;
	private final LayoutParams params;
	
	private AppGridView gridView;
	SlideOpenAnimationListener(AppGridView gridView, FrameLayout layout, LayoutParams params) {
		this.gridView = gridView;
		this.layout = layout;
		this.params = params;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		layout.clearAnimation();
		// Margin 0 is the open state; SlideToggleClickListener treats any margin of zero or more
		// as open.
		params.leftMargin = 0;
		layout.setLayoutParams(params);
		
		ParamStore paramStore = new ParamStore();
		paramStore.put("type", "clickflag");
		paramStore.commitParams(gridView);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}


}
