/*
 * Toggles the grid's side panel on click. The panel's left-margin sign serves as its open or
 * closed state, and the matching animation is played.
 */
package com.Privera;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;

final class SlideToggleClickListener implements OnClickListener {

	private AppGridView gridView;
	
	private final LayoutParams params;
	private final FrameLayout layout;
	SlideToggleClickListener(AppGridView gridView, LayoutParams params, FrameLayout layout) {
		this.gridView = gridView;
		this.params = params;
		this.layout = layout;
	}

	@Override
	public final void onClick(View v) {
		// Negative margin means closed, so the show animation plays; otherwise the hide animation
		// plays. A missing animation makes the click do nothing.
		if (params.leftMargin < 0 && gridView.showAnimation != null) {
			layout.startAnimation(gridView.showAnimation);
		} else if (params.leftMargin >= 0 &&  gridView.hideAnimation != null) {
			layout.startAnimation(gridView.hideAnimation);
		} 
	}
}
