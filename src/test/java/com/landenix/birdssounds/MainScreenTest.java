/*
 * Drives the main screen's sound grid in the launched app: tapping items to play, stop and switch
 * sounds, starring favourites that the favList file keeps for a later start, the favourites
 * filter, the column toggle, the volume bar, back while playing and the more icon that opens the
 * ringtone screen. Grid views come from item, which idles first so the grid has laid out its
 * children, and favourite state is read from the drawable resource that a background was created
 * from.
 */
package com.landenix.birdssounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import java.time.Duration;

public class MainScreenTest extends AppTest {

	/**
	 * Resource id of the drawable behind the view, which tells favorite_btn_layout (off) from
	 * favorite_on_btn_layout (on).
	 */
	static int background(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void tapsPlayStopAndSwitchSoundsAndCompletionClearsTheMarker() {
		Act_main activity = startApp();
		MediaPlayer idlePlayer = Act_main.player;
		item(activity, 0, R.id.object).performClick();
		// The player held before the tap is in END, so a tap releases the old player and plays on
		// a new one.
		assertEquals(State.END, shadowOf(idlePlayer).getState());
		assertTrue(Act_main.player.isPlaying());
		assertEquals(R.raw.sound1, shadowOf(Act_main.player).getSourceResId());
		// Only the playing item carries an animation on object2; its neighbour has none.
		assertNotNull(item(activity, 0, R.id.object2).getAnimation());
		assertNull(item(activity, 1, R.id.object2).getAnimation());

		item(activity, 0, R.id.grid_title).performClick();
		assertFalse(Act_main.player.isPlaying());
		// Tapping the playing item's title stops it, and the marker goes back to -5, the value
		// these tests read as nothing playing.
		assertEquals(-5, Act_main.current_grid_compare);

		item(activity, 2, R.id.buttons).performClick();
		item(activity, 3, R.id.object).performClick();
		assertTrue(Act_main.player.isPlaying());
		assertEquals(R.raw.sound4, shadowOf(Act_main.player).getSourceResId());
		assertEquals(3, Act_main.current_grid_compare);

		// Every shipped sound was given 600 ms of media info, so 700 ms runs past its end and
		// completion resets the marker and drops the animation.
		idle(700);
		assertEquals(-5, Act_main.current_grid_compare);
		assertNull(item(activity, 3, R.id.object2).getAnimation());
	}

	@Test
	public void starTogglesAFavouriteThatANewStartReadsBack() {
		Act_main activity = startApp();
		View star = item(activity, 1, R.id.favorite);
		star.performClick();
		assertEquals(R.drawable.favorite_on_btn_layout, background(star));
		// favList holds one colon-ended entry per position, -1 when off and the position itself
		// when on, so starring position 1 gives "-1:1:-1:".
		assertTrue(activity.read("favList").startsWith("-1:1:-1:"));
		assertTrue(played(R.raw.sound_favorite));

		// The second start runs in the same test, so the favList written above is still there and
		// is read back.
		activity = startApp();
		assertEquals(R.drawable.favorite_on_btn_layout, background(item(activity, 1, R.id.favorite)));
		assertEquals(R.drawable.favorite_btn_layout, background(item(activity, 0, R.id.favorite)));
		item(activity, 1, R.id.favorite).performClick();
		assertTrue(activity.read("favList").startsWith("-1:-1:-1:"));
	}

	@Test
	public void favouritesFilterShowsOnlyFavouritesMappedToTheirSounds() {
		Act_main activity = startApp();
		item(activity, 2, R.id.favorite).performClick();
		item(activity, 5, R.id.favorite).performClick();
		View filter = activity.findViewById(R.id.fav_state);
		// With positions 2 and 5 starred, the filter leaves 2 items, and filtered position 1 is
		// original position 5, the Owl.
		filter.performClick();
		GridView grid = (GridView) activity.findViewById(R.id.gridView);
		idle(100);
		assertEquals(2, grid.getChildCount());
		assertEquals(R.drawable.favorite_on_btn_layout, background(filter));
		assertEquals("Owl", ((TextView) item(activity, 1, R.id.grid_title)).getText().toString());

		item(activity, 1, R.id.object).performClick();
		// Filtered position 1 maps back to position 5, whose sound is sound6 because sound numbers
		// start at 1.
		assertEquals(R.raw.sound6, shadowOf(Act_main.player).getSourceResId());
		assertNotNull(item(activity, 1, R.id.object2).getAnimation());
		item(activity, 0, R.id.favorite).performClick();
		// Unstarring filtered position 0 clears original position 2, leaving only entry 5 set.
		assertTrue(activity.read("favList").startsWith("-1:-1:-1:-1:-1:5:-1:"));

		filter.performClick();
		idle(100);
		// Turning the filter off brings back all 18 items and the plain filter background.
		assertEquals(18, grid.getChildCount());
		assertEquals(R.drawable.favorite_btn_layout, background(filter));
	}

	@Test
	public void savedFavouritesBeyondTheSoundsAreIgnoredAndMissingOnesStayOff() {
		// The saved list has only three entries, so positions past it start with no favourite
		// rather than failing.
		startApp().write("-1:-1:2:", "favList");
		Act_main activity = startApp();
		assertEquals(R.drawable.favorite_on_btn_layout, background(item(activity, 2, R.id.favorite)));
		assertEquals(R.drawable.favorite_btn_layout, background(item(activity, 17, R.id.favorite)));
		// Three entries plus 14 make 17, so "17:" is entry 18 for the last sound and "19:" a 19th
		// entry with no sound to match.
		activity.write("-1:-1:2:" + "-1:".repeat(14) + "17:19:", "favList");
		activity = startApp();
		assertEquals(R.drawable.favorite_on_btn_layout, background(item(activity, 17, R.id.favorite)));
	}

	static void assertColumnsAfterTap(Act_main activity, int columns) {
		activity.findViewById(R.id.list_type).performClick();
		idle(100);
		assertEquals(columns, ((GridView) activity.findViewById(R.id.gridView)).getNumColumns());
	}

	@Test
	public void layoutButtonSwitchesBetweenTwoColumnsAndOne() {
		Act_main activity = startApp();
		View toggle = activity.findViewById(R.id.list_type);
		// The grid starts in two columns, so the first tap gives one.
		assertColumnsAfterTap(activity, 1);
		assertEquals(R.drawable.grid_btn_layout, background(toggle));
		// One-column items are built from a layout that has right_grid_item.
		assertNotNull(item(activity, 0, R.id.right_grid_item));
		assertColumnsAfterTap(activity, 2);
		assertEquals(R.drawable.grid_btn_layout2, background(toggle));
	}

	@Test
	@Config(qualifiers = "w2200dp-h360dp")
	public void layoutButtonSwitchesBetweenFourColumnsAndTwoWhenWide() {
		Act_main activity = startApp();
		assertColumnsAfterTap(activity, 2);
		assertColumnsAfterTap(activity, 4);
	}

	@Test
	public void volumeBarSetsTheMusicVolumeAndFollowsItOnFocus() {
		Act_main activity = startApp();
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		SeekBar bar = (SeekBar) activity.findViewById(R.id.volumebar);
		// The bar's range is the music stream's own range, and moving it sets that stream's volume
		// directly.
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), bar.getMax());
		bar.setProgress(3);
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		// A volume changed elsewhere shows on the bar only once the window regains focus.
		activity.onWindowFocusChanged(true);
		assertEquals(5, bar.getProgress());
	}

	@Test
	public void backWhilePlayingStopsAndReleasesThePlayer() {
		Act_main activity = startApp();
		item(activity, 4, R.id.object).performClick();
		assertTrue(Act_main.player.isPlaying());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		main.pause().stop();
		// Stopping the screen releases the player and clears the static field, so no later screen
		// sees the old player.
		assertNull(Act_main.player);
		// the background pan stops with the screen
		main.destroy();
		idle(13000);
		// After 13 s of idling, a zero next task time means nothing is left queued on the main
		// looper.
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	@Test
	public void moreIconStopsPlaybackAndOpensTheRingtoneScreen() {
		Act_main activity = startApp();
		item(activity, 0, R.id.object).performClick();
		item(activity, 2, R.id.grid_more).performClick();
		// Tapping the more icon stops the sound that was playing and resets the marker to -5.
		assertEquals(-5, Act_main.current_grid_compare);
		assertEquals("1", activity.read("cbFile"));
		Intent ringtone = nextStarted();
		assertEquals(Act_ringtone.class.getName(), ringtone.getComponent().getClassName());
		// The ringtone screen gets the position, the raw resource id and the name as strings;
		// position 2 is sound3, the Sparrow.
		assertEquals("2", ringtone.getStringExtra("Position"));
		assertEquals(Integer.toString(R.raw.sound3), ringtone.getStringExtra("resID"));
		assertEquals("Sparrow", ringtone.getStringExtra("Name"));

		item(activity, 17, R.id.grid_more).performClick();
		// The last item's more icon starts no screen, and cbFile stays at "1".
		assertNull(nextStarted());
		assertEquals("1", activity.read("cbFile"));
	}
}
