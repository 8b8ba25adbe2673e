/*
 * Shows the about screen. It titles the screen with the app name and starts the shared ad helper
 * with this activity. Its buttons share the store listing, search the store for the author's other
 * apps, or close with a slide animation. Each action also plays a click through mBeep.
 */
package com.landenix.birdssounds;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class Act_about extends Activity{

	String App_name;
	String App_ID;
	String App_author;
	Button backBtn;
	Button share;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);

		// The static ad_cfam fields are set before Init_ADS and Init_Banners run, and an
		// interstitial is requested each time this screen is created.
		ad_cfam.nextIntAd = "chartboost";
		ad_cfam.appActivity = this;
        ad_cfam.Init_ADS(getApplicationContext());
        ad_cfam.Init_Banners();
        ad_cfam.show_next_Int("chartboost");
        
        Handler handlerMB = new Handler();
		handlerMB.postDelayed(new Runnable() {
            public void run() {
            }
        }, 15000);
        
		App_name = getResources().getString(R.string.app_name);
		App_ID = getResources().getString(R.string.app_id);
		App_author = getResources().getString(R.string.Author);

		backBtn = (Button) findViewById(R.id.back);
		share = (Button) findViewById(R.id.sharebtn);
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share(App_name + " android app", "https://play.google.com/store/apps/details?id=" + App_ID);
				mBeep(1);
			}
		});

		Typeface tf = Typeface.createFromAsset(getAssets(), "arialbd_0.ttf");

		TextView tvTitle = (TextView) findViewById(R.id.title);
		tvTitle.setSelected(true);
		tvTitle.setTypeface(tf);
		tvTitle.setText(App_name);

		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish comes before overridePendingTransition so the b/d animation applies to
				// this screen closing; onBackPressed keeps the same order.
				Act_about.this.finish();
				Act_about.this.overridePendingTransition(R.anim.b, R.anim.d);
				mBeep(1);
			}
		});
	}

	/**
	 * Sends plain text through the system chooser so the user picks the target app, with the
	 * subject and body in the standard extras.
	 */
	public void share(String subject, String text) {
		final Intent intent = new Intent(Intent.ACTION_SEND);

		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);

		startActivity(Intent.createChooser(intent, "Share"));
	}

	public void moreApps(View v){
		mBeep(1);
		// The publisher name is quoted in the search so a multi-word author name stays one term;
		// the View argument is not read.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:\"" + App_author +"\""));startActivity(browserIntent);
	}
	
	@Override
	public void onBackPressed() {
		mBeep(1);
		super.onBackPressed();
		overridePendingTransition(R.anim.b, R.anim.d);
	}
	
	/**
	 * Values 1 and 3 both play the button sound and 2 plays the favorite sound; any other value
	 * plays nothing. Each player releases itself on completion, so overlapping taps each get their
	 * own instance.
	 */
	public void mBeep(int beep){
		switch(beep){
		case 1:
			MediaPlayer mBeep = MediaPlayer.create(this, R.raw.sound_button);
			mBeep.setLooping(false);
			mBeep.setOnCompletionListener(MediaPlayer::release);
			Log.e("beep", "started0");
			mBeep.start();
			break;
		case 2:
			MediaPlayer mBeep2 = MediaPlayer.create(this, R.raw.sound_favorite);
			mBeep2.setLooping(false);
			mBeep2.setOnCompletionListener(MediaPlayer::release);
			Log.e("beep", "started0");
			mBeep2.start();
			break;
		case 3:
			MediaPlayer mBeep3 = MediaPlayer.create(this, R.raw.sound_button);
			mBeep3.setLooping(false);
			mBeep3.setOnCompletionListener(MediaPlayer::release);
			Log.e("beep", "started0");
			mBeep3.start();
			break;
		default:
			break;
		}
	}
}
