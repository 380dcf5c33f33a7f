/*
 * Toggles a sliding FrameLayout by starting HView's shared static show or hide animation, chosen
 * from the current leftMargin of the layout params.
 */
package com.Privera;

import android.view.View;
import android.widget.FrameLayout;

final class HViewSlideToggleClickListener implements View.OnClickListener
{
	private final FrameLayout layout;
	private final FrameLayout.LayoutParams layoutParams;

    /**
     * The HView argument is not stored; the choice reads the passed params, so they need to be the
     * layout's own params for leftMargin to reflect where it sits.
     */
    HViewSlideToggleClickListener(HView v, FrameLayout.LayoutParams params, FrameLayout layout)
    {    	
    	this.layoutParams = params;
    	this.layout = layout;
    }

    /**
     * A negative leftMargin means the panel is slid out, so the show animation runs; otherwise the
     * hide one runs. Nothing happens while the matching animation is null.
     */
    public void onClick(View v) 
    {
        if (layoutParams.leftMargin < 0 && HView.showAnimation != null)
        	layout.startAnimation(HView.showAnimation);
        else if (layoutParams.leftMargin >= 0 && HView.hideAnimation != null)
        	layout.startAnimation(HView.hideAnimation);
    }    
}
