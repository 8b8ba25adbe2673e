/*
 * Checks the daily reminder that Splash arms and the interstitial and banner ads. The reminder
 * test follows the alarm to NotifReceiver, then checks the notification and the logged event; the
 * ad tests read the ready and showing flags of ad_cfam and the counter that play taps keep in the
 * b1 file.
 */
package com.landenix.birdssounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

public class ReminderAndAdsTest extends AppTest {

	@Test
	public void dailyReminderPostsANotificationThatOpensSplashAndLogsTheEvent() {
		Context context = RuntimeEnvironment.getApplication();
		Robolectric.buildActivity(Splash.class).setup();
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm reminder = shadowOf(alarms).getNextScheduledAlarm();
		// Splash arms a repeating alarm with a one-day interval.
		assertEquals(AlarmManager.INTERVAL_DAY, reminder.getIntervalMs());
		// the system hands the alarm's intent to the receiver that it names
		Intent alarm = shadowOf(reminder.operation).getSavedIntent();
		assertEquals(NotifReceiver.class.getName(), alarm.getComponent().getClassName());
		// Running onReceive with the alarm's own intent does what the alarm would do, without the
		// clock moving a day.
		new NotifReceiver().onReceive(context, alarm);

		NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(notifications).getNotification(777777);
		assertEquals("Birds Sounds", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// The text is any one of three strings, so the test accepts each of them.
		assertTrue(Arrays.asList(context.getString(R.string.not1), context.getString(R.string.not2), context.getString(R.string.not3))
				.contains(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString()));
		assertEquals(Splash.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		// FlurryAgent writes each event to Logcat under its tag, so the logged line shows which
		// event was sent.
		assertTrue(ShadowLog.getLogsForTag("FlurryAgent").stream().anyMatch(log -> log.msg.equals("event Show Notification0:1")));
	}

	@Test
	public void firstStartInterstitialIgnoresBackUntilClosed() {
		Act_main activity = launch();
		assertTrue(ad_cfam.CB_interstitial_showing);
		activity.onBackPressed();
		// While the first-start interstitial is showing, back leaves the main screen open.
		assertFalse(activity.isFinishing());
		closeAd();
		assertFalse(ad_cfam.CB_interstitial_showing);
		// Closing the ad loads the next one, so one is ready again.
		assertTrue(ad_cfam.interstitial_ready);
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void playTapsShowAnInterstitialOnceTheCounterPassesEight() {
		Act_main activity = startApp();
		// The tap count goes into b1 as "1" after the first tap; taps 1 to 8 start nothing, the
		// ninth starts the ad and b1 goes back to "0".
		for (int tap = 1; tap <= 9; tap++) {
			item(activity, 0, R.id.object).performClick();
			idle(100);
			if (tap == 1)
				assertEquals("1", activity.read("b1"));
			if (tap < 9)
				assertNull(nextStarted());
		}
		closeAd();
		assertEquals("0", activity.read("b1"));
	}

	@Test
	public void mainScreenShowsABanner() {
		ViewGroup ads = (ViewGroup) startApp().findViewById(R.id.ads);
		assertEquals(1, ads.getChildCount());
		assertTrue(ads.getChildAt(0) instanceof AdView);
		assertEquals(View.VISIBLE, ads.getChildAt(0).getVisibility());
	}
}
