package com.google.android.gms.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/** Stand-in for the Google Mobile Ads screen: a plain "Ad" placeholder, closed by a tap or back. */
public class AdActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView ad = new TextView(this);
		ad.setText("Ad");
		ad.setTextSize(48);
		ad.setGravity(Gravity.CENTER);
		ad.setTextColor(Color.BLACK);
		ad.setBackgroundColor(Color.LTGRAY);
		ad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setContentView(ad);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (InterstitialAd.showing != null)
			InterstitialAd.showing.closed();
	}
}
