package com.landenix.birdssounds;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Launcher: shows the splash layout, arms the daily reminder and opens the main screen. It marks
 * "started" and "int_on_first_start" with "0" so that Act_main shows its splash overlay and its
 * first-start interstitial for this launch.
 */
public class Splash extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		write("0", "started");
		write("0", "int_on_first_start");

		// Once a day, inexact, NotifReceiver posts the reminder.
		PendingIntent reminder = PendingIntent.getBroadcast(this, 0, new Intent(this, NotifReceiver.class), 0);
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
				AlarmManager.INTERVAL_DAY, reminder);

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(Splash.this, Act_main.class));
				finish();
			}
		}, 1500);
	}

	private void write(String cont, String fileName) {
		try {
			FileOutputStream fos = openFileOutput(fileName, MODE_PRIVATE);
			fos.write(cont.getBytes());
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
