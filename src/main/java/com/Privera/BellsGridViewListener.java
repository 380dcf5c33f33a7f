/*
 * Callbacks for grid loads, native loads, pre-click and failure codes.
 */
package com.Privera;

public interface BellsGridViewListener {


	void onNativeAdLoaded();
	void onLoaded();
	void onPreClick();
	void onFailed(int errorCode);

}
