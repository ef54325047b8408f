/*
 * Builds store and share intents and starts each one at once from the given activity: a store
 * search by publisher, a store details page for an app id, and a plain-text share of the app name
 * with its store web link. No method catches a failure to start its activity.
 */
package com.welnetia.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Store and share intents: the publisher's page, this app's page, another app's page.
 */
public class Utils {

	private static final String MARKET_DETAILS = "market://details?id=";

	public static void moreapps(Activity activity, String publisherName) {
		openUri(activity, "market://search?q=pub:" + publisherName);
	}

	public static void share(Activity activity, String appName) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, appName);
		intent.putExtra(Intent.EXTRA_TEXT, appName + " "
				+ "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
		activity.startActivity(intent);
	}

	public static void rateThisApp(Activity activity) {
		// Uses the running package's own name, so the details page is always this app's.
		openMarketLink(activity, activity.getPackageName());
	}

	public static void openMarketLink(Activity activity, String appId) {
		openUri(activity, MARKET_DETAILS + appId);
	}

	private static void openUri(Activity activity, String uri) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
	}
}
