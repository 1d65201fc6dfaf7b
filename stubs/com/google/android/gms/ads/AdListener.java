// Stand-in for the Google Mobile Ads listener: no ad is served, so no callback ever comes.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}
}
