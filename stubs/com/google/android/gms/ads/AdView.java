package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/** Stand-in for the Google Mobile Ads banner: no network, it shows a plain "Ad" strip once loaded. */
public class AdView extends TextView {

	public AdView(Context context) {
		super(context);
		setText("Ad");
		setGravity(Gravity.CENTER);
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.LTGRAY);
		setVisibility(View.GONE);
	}

	public void setAdUnitId(String adUnitId) {
		setContentDescription(adUnitId);
	}

	public void loadAd(AdRequest request) {
		setVisibility(View.VISIBLE);
	}
}
