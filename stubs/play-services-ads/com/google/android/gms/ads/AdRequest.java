// Stand-in for the ad SDK's AdRequest, which is not served: with no network behind it, the test
// devices it is built with change nothing.
package com.google.android.gms.ads;

public final class AdRequest {

	public static final class Builder {

		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
