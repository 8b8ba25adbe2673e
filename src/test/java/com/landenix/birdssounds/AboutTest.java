/*
 * Checks the about screen opened from the main screen's about button: its title, its share and
 * more-apps buttons, and leaving it by its back button or system back.
 */
package com.landenix.birdssounds;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AboutTest extends AppTest {

	/** Opens the about screen from the main screen's about button and closes the interstitial it shows. */
	Act_about openAbout() {
		startApp().findViewById(R.id.info).performClick();
		// The about intent sits ahead of the interstitial's on the started queue, so it is taken
		// first; closeAd then expects the ad.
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
		assertShareAndMoreApps(openAbout());
	}

	@Test
	public void backButtonAndSystemBackFinishWithTransitionAndClick() {
		assertBackLeaves(Act_about.class, openAbout());
	}
}
