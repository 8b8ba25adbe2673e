package com.landenix.birdssounds;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The app's ads: one interstitial kept loaded and shown on request, and a banner in the current
 * screen's "ads" container where its layout has one.
 */
public class ad_cfam {

	/** The network that the last request named. */
	public static String nextIntAd;
	/** The screen that banners go into. */
	public static Activity appActivity;
	/** True while an interstitial is loaded and not yet shown. */
	public static boolean interstitial_ready = false;
	/** True while an interstitial is on screen. */
	public static boolean CB_interstitial_showing = false;
	static InterstitialAd interstitial;

	/** Loads the first interstitial; later calls keep the one there is. */
	public static void Init_ADS(Context context) {
		if (interstitial != null)
			return;
		interstitial = new InterstitialAd(context);
		interstitial.setAdUnitId(context.getString(R.string.InterstitialNumber));
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				interstitial_ready = true;
			}

			@Override
			public void onAdOpened() {
				CB_interstitial_showing = true;
			}

			@Override
			public void onAdClosed() {
				CB_interstitial_showing = false;
				interstitial.loadAd(new AdRequest.Builder().build());
			}
		});
		interstitial.loadAd(new AdRequest.Builder().build());
	}

	/** Shows the loaded interstitial, if one is ready; the next loads once it is closed. */
	public static void show_next_Int(String network) {
		nextIntAd = network;
		if (interstitial_ready) {
			interstitial_ready = false;
			interstitial.show();
		}
	}

	public static void Init_Banners() {
		ViewGroup ads = (ViewGroup) appActivity.findViewById(R.id.ads);
		if (ads == null)
			return;
		AdView banner = new AdView(appActivity);
		banner.setAdUnitId(appActivity.getString(R.string.BannerNumber));
		ads.removeAllViews();
		ads.addView(banner);
		banner.loadAd(new AdRequest.Builder().build());
	}
}
