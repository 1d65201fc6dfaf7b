// Stand-in for the Google Mobile Ads publisher request: it carries nothing, as no ad is served.
package com.google.android.gms.ads.doubleclick;

public class PublisherAdRequest {

	public static class Builder {
		public PublisherAdRequest build() {
			return new PublisherAdRequest();
		}
	}
}
