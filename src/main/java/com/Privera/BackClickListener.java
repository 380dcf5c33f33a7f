/*
 * Closes the app grid activity when the back control is clicked.
 */
package com.Privera;

import android.view.View;
import android.view.View.OnClickListener;

final class BackClickListener implements OnClickListener {
	
	private AppGridView gridView;
	BackClickListener(AppGridView gridView) {
		this.gridView = gridView;
	}
	
	@Override
	public final void onClick(View v) {
		gridView.finish();
	}

}
