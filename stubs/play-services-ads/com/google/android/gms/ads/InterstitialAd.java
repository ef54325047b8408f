// Stand-in for the ad SDK's interstitial, which is not served: loadAd marks it loaded with no
// network, and show() only logs that it was shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd {
	private String adUnitId;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void loadAd(AdRequest request) {
		loaded = true;
	}

	public void show() {
		loaded = false;
		Log.i("InterstitialAd", "interstitial " + adUnitId + " shown");
	}
}
