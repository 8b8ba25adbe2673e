package com.google.android.gms.ads;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the Google Mobile Ads interstitial. It has no network: an ad loads at once, and
 * show() opens AdActivity, a plain "Ad" screen that the user closes.
 */
public class InterstitialAd {

	static InterstitialAd showing;
	private final Context context;
	private String adUnitId;
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		Log.i("InterstitialAd", "loaded " + adUnitId);
		loaded = true;
		if (listener != null)
			listener.onAdLoaded();
	}

	public void show() {
		if (!loaded)
			return;
		loaded = false;
		showing = this;
		context.startActivity(new Intent(context, AdActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		if (listener != null)
			listener.onAdOpened();
	}

	void closed() {
		showing = null;
		if (listener != null)
			listener.onAdClosed();
	}
}
