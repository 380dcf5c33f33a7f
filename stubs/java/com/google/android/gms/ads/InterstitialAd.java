// Stand-in for the AdMob SDK's InterstitialAd (stubs/, see README); no ad network is reached.
// An empty ad unit id fails to load, any other loads at once; show() on a loaded ad opens it
// and closes it again, as a user closing it would.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
	private String adUnitId = "";
	private AdListener adListener = null;
	private boolean loaded = false;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId == null ? "" : adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * The real SDK loads asynchronously; here the outcome is settled before loadAd returns.
	 */
	public void loadAd(AdRequest request) {
		loaded = !adUnitId.equals("");
		if (!loaded && adListener != null)
			adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded)
			return;
		loaded = false;
		if (adListener != null) {
			adListener.onAdOpened();
			adListener.onAdClosed();
		}
	}
}
