/*
 * Handles touches on the gift icon. It swaps in a pressed image on DOWN and the normal image on
 * UP, then opens the app grid through CellsManager.
 */
package com.Privera;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

final class GiftTouchListener implements OnTouchListener {
	private CellsView cells;
	GiftTouchListener(CellsView cells) {
		this.cells = cells;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			// A positive iconResId means the images come from app resources; otherwise they are
			// loaded from the gift PNG assets. With a resource icon but no pressed resource, the
			// image stays as it is.
			if (cells.iconResId > 0){
				if(cells.iconPressedResId > 0) {
					cells.icon.setImageResource(cells.iconPressedResId);
				}
			}else {
				cells.icon.setImageDrawable(ResourceManager.loadDrawable(cells.context, "mbappsl_gift_pressed.png"));
			}
			// Returning true here consumes DOWN, which makes sure the following UP is delivered to
			// this listener.
			return true;

		case MotionEvent.ACTION_UP:	
			if (cells.iconResId > 0)
				cells.icon.setImageResource(cells.iconResId);
			else 
				cells.icon.setImageDrawable(ResourceManager.loadDrawable(cells.context, "mbappsl_gift.png"));

			CellsManager.getInstance().openAppGrid(cells.context);
			break;

		}
		return false;
	}

}
