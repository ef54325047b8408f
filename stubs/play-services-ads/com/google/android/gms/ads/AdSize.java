// Stand-in for the ad SDK's AdSize, which is not served: just the size the app asks for.
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();
}
