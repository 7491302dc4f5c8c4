// Stand-in for the Google Mobile Ads SDK's AdRequest (an ad service, not rebuilt here): an empty
// request built by its Builder, as the app's callers use it.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
