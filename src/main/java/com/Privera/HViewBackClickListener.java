/*
 * Holds the HView it was built with and forwards every click to that HView.
 */
package com.Privera;

import android.view.View;

final class HViewBackClickListener implements View.OnClickListener
{
	private HView hView = null;
	
	HViewBackClickListener(HView v)
	{
		hView = v;
	}
	
	/**
	 * Sends the on-screen back control down the same path as the hardware back key.
	 */
	public void onClick(View v) 
	{
		hView.onBackPressed();
	}	
}
