package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads listener: told when an ad loads, opens and closes. */
public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdOpened() {
	}

	public void onAdClosed() {
	}
}
