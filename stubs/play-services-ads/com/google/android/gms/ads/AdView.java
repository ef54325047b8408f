// Stand-in for the ad SDK's banner view, which is not served: an empty view that fetches nothing
// and logs each request.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
	private String adUnitId;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		// An empty view takes the size its container gives it.
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		Log.i("AdView", "banner " + adUnitId + " requested");
	}
}
