// Stand-in for the Google Mobile Ads SDK's AdRequest (not served here): carries nothing, since no
// ad network is reached.
package com.google.android.gms.ads;

public final class AdRequest {

	private AdRequest() {
	}

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
