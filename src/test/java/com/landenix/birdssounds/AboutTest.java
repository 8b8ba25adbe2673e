package com.landenix.birdssounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AboutTest extends AppTest {

	/** Opens the about screen from the main screen's about button and closes the interstitial it shows. */
	Act_about openAbout() {
		startApp().findViewById(R.id.info).performClick();
		Act_about about = Robolectric.buildActivity(Act_about.class, nextStarted()).setup().get();
		closeAd();
		return about;
	}

	@Test
	public void showsTheAppNameAsTitle() {
		assertEquals("Birds Sounds", ((TextView) openAbout().findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void shareAndMoreAppsOpenChooserAndMarketSearch() {
		Act_about about = openAbout();
		about.findViewById(R.id.sharebtn).performClick();
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Birds Sounds android app", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("https://play.google.com/store/apps/details?id=com.landenix.birdssounds",
				share.getStringExtra(Intent.EXTRA_TEXT));
		about.findViewById(R.id.Button01).performClick();
		assertEquals(Uri.parse("market://search?q=pub:\"Landenix\""), nextStarted().getData());
	}

	@Test
	public void backButtonAndSystemBackFinishWithTransitionAndClick() {
		Act_about about = openAbout();
		about.findViewById(R.id.back).performClick();
		assertTrue(about.isFinishing());
		assertEquals(R.anim.b, shadowOf(about).getPendingTransitionEnterAnimationResourceId());
		assertTrue(played(R.raw.sound_button));

		about = Robolectric.buildActivity(Act_about.class).setup().get();
		players.clear();
		about.onBackPressed();
		assertTrue(about.isFinishing());
		assertEquals(R.anim.d, shadowOf(about).getPendingTransitionExitAnimationResourceId());
		assertTrue(played(R.raw.sound_button));
	}
}
