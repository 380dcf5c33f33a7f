/*
 * Callbacks for loads, native loads, pre-click and failure codes.
 */
package com.Privera;

public interface BellsViewListener {
	
	void onLoaded();
	void onNativeAdLoaded();
	void onPreClick();
	void onFailed(int errorCode);
}
