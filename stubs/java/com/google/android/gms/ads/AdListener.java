// Stand-in for the AdMob SDK's AdListener (stubs/, see README): only the callbacks AdManager overrides.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdOpened() {
	}

	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
