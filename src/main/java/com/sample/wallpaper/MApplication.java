/*
 * Application-wide ad state: it creates an AdManager at startup and offers loadAds, which places a
 * banner in a given layout and keeps a single interstitial. Every ad request lists the fixed set
 * of test device ids. onCreate also installs a StrictMode thread policy that permits all
 * operations.
 */
package com.sample.wallpaper;

import android.app.Activity;
import android.app.Application;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.web.ads.AdManager;

public class MApplication extends Application {

	/**
	 * Added to every request that buildAdRequest makes.
	 */
	private final String[] testDeviceIds=new String[]{"A7B16A394232F2C1D60321912901A8EA","CC7DD5870F01447EAC5810159D1C43E1","48A7E86598B782794F87DF79D8E42338",
			"3D8C94A477FB0E1664DDF59EE6B806BE","832DEDF9E5DE06EF3266C3BBEA1D067C","EB4BCEE24FFFF30E7A3F0512250E0A18"};	private AdManager adManager;
	private InterstitialAd interstitialAd;
	
	@Override
	public void onCreate() {
		System.out.println("requesting");
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.permitAll().build());
		// Launcher's onBackPressed reaches this instance through getAdManager.
		adManager = new AdManager(this);
		super.onCreate();

	}

	/**
	 * A null bannerAdUnitId skips the banner. A non-null view is searched for R.id.adView;
	 * otherwise the activity's own layout is used. Either layout needs a ViewGroup with that id
	 * for the banner to be added.
	 */
	public void loadAds(Activity activity, View view,
			String bannerAdUnitId, String fullPageAdUnitId) {
		// Create a banner ad. The ad size and ad unit ID must be set before
		// calling loadAd.
		AdView bannerAdview = new AdView(activity);
		if (bannerAdUnitId != null) {
			bannerAdview.setAdSize(AdSize.SMART_BANNER);
			bannerAdview.setAdUnitId(bannerAdUnitId);
			ViewGroup container = null;
			if (view != null) {
				container = (ViewGroup) view.findViewById(R.id.adView);
			} else {
				container = (ViewGroup) activity.findViewById(R.id.adView);
			}
			container.addView(bannerAdview);
			bannerAdview.loadAd(buildAdRequest());
		}

		// The interstitial is created once with the application and the first unit ID; later calls
		// reuse it.
		if (interstitialAd == null) {
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId(fullPageAdUnitId);
		}

		// An interstitial loaded by an earlier call is shown now, then a new load starts for the
		// next call. The first call therefore never shows one; the second shows one if the first
		// load has finished.
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}

		// Begin loading your interstitial.
		interstitialAd.loadAd(buildAdRequest());
	}

	public void loadNativeAd(Activity activity, String nativeAdId) {
		if (nativeAdId == null || nativeAdId.length() == 0)
			return;
	}

	/**
	 * A new builder is made for each request, and every test id is added to it.
	 */
	private AdRequest buildAdRequest() {
		AdRequest.Builder request = new AdRequest.Builder();
		for (int i = 0; i < testDeviceIds.length; i++) {
			request.addTestDevice(testDeviceIds[i]);
		}
		return request.build();
	}

	public AdManager getAdManager() {
		return adManager;
	}
}
