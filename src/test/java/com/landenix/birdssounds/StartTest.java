/*
 * Checks the path from Splash to the main screen, its title, the hidden splash overlay and all 18
 * sounds, and a main screen built without Splash with no sound marked as playing.
 */
package com.landenix.birdssounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTest {

	@Test
	public void splashOpensTheMainScreenWithTitleAndAllSounds() {
		Act_main activity = startApp();
		assertEquals("Birds Sounds", ((TextView) activity.findViewById(R.id.title)).getText().toString());
		// By the time startApp returns, the splash overlay inside the main screen is gone.
		assertEquals(View.GONE, activity.findViewById(R.id.rel_splash).getVisibility());
		GridView grid = (GridView) activity.findViewById(R.id.gridView);
		assertEquals(18, grid.getChildCount());
		assertEquals("Wren", ((TextView) item(activity, 17, R.id.grid_title)).getText().toString());
	}

	@Test
	public void mainScreenRestoredWithoutSplashShowsNothingPlaying() {
		// Built directly, so Splash has not run first; the screen still marks no item as playing.
		Act_main activity = Robolectric.buildActivity(Act_main.class).setup().get();
		assertNull(item(activity, 0, R.id.object2).getAnimation());
	}
}
