package com.landenix.birdssounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gms.ads.AdActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Starts the app as a user does (Splash, then the main screen) on a fresh process's state. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	static final String[] RAW = { "sound_button", "sound_favorite", "sound_cutting" };
	ActivityController<Act_main> main;
	final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

	@Before
	public void freshProcess() throws Exception {
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		for (int i = 0; i < 18 + RAW.length; i++) {
			int id = RuntimeEnvironment.getApplication().getResources()
					.getIdentifier(i < 18 ? "sound" + (i + 1) : RAW[i - 18], "raw", pkg);
			// only the sounds that ship get media info, so a missing one still fails to play
			if (id != 0)
				ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + pkg + "/" + id),
						new ShadowMediaPlayer.MediaInfo(600, 0));
		}
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			@Override
			public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
				players.add(player);
			}
		});
		// animation frames then wait for idle() instead of moving the clock on by themselves
		ShadowChoreographer.setPaused(true);
		Act_main.player = null;
		Act_main.current_grid_compare = initialValue(Act_main.class, "current_grid_compare");
		ad_cfam.interstitial = null;
		ad_cfam.interstitial_ready = false;
		ad_cfam.CB_interstitial_showing = false;
	}

	/** The value that a static int field holds in a new process, read from a fresh copy of its class. */
	static int initialValue(Class<?> type, String field) throws Exception {
		byte[] code = type.getResourceAsStream(type.getSimpleName() + ".class").readAllBytes();
		Class<?> fresh = new ClassLoader(type.getClassLoader()) {
			Class<?> define() {
				return defineClass(type.getName(), code, 0, code.length);
			}
		}.define();
		return fresh.getField(field).getInt(null);
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Launches Splash and follows it to the main screen, past its splash overlay. */
	Act_main launch() {
		Robolectric.buildActivity(Splash.class).setup();
		idle(2000);
		main = Robolectric.buildActivity(Act_main.class, nextStarted()).setup();
		idle(3000);
		return main.get();
	}

	/** Launches the app and closes the first-start interstitial as the user does. */
	Act_main startApp() {
		launch();
		closeAd();
		return main.get();
	}

	static void closeAd() {
		Intent ad = nextStarted();
		assertEquals(AdActivity.class.getName(), ad.getComponent().getClassName());
		ActivityController<AdActivity> screen = Robolectric.buildActivity(AdActivity.class, ad).setup();
		ViewGroup content = (ViewGroup) screen.get().findViewById(android.R.id.content);
		assertEquals("Ad", ((TextView) content.getChildAt(0)).getText().toString());
		content.getChildAt(0).performClick();
		assertTrue(screen.get().isFinishing());
		screen.pause().stop().destroy();
	}

	/** True when a player of this raw sound was started. */
	boolean played(int rawId) {
		for (MediaPlayer player : players) {
			State state = shadowOf(player).getState();
			if (shadowOf(player).getSourceResId() == rawId && (state == State.STARTED || state == State.PLAYBACK_COMPLETED))
				return true;
		}
		return false;
	}

	/** Share opens a chooser with the store link; more apps opens the market search for the author. */
	static void assertShareAndMoreApps(Activity screen) {
		screen.findViewById(R.id.sharebtn).performClick();
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Birds Sounds android app", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("https://play.google.com/store/apps/details?id=com.landenix.birdssounds",
				share.getStringExtra(Intent.EXTRA_TEXT));
		screen.findViewById(R.id.Button01).performClick();
		assertEquals(Uri.parse("market://search?q=pub:\"Landenix\""), nextStarted().getData());
	}

	/** The back button, then system back on a second screen, each leave with the b/d transition and the click. */
	<T extends Activity> void assertBackLeaves(Class<T> type, T screen) {
		screen.findViewById(R.id.back).performClick();
		assertLeft(screen);
		screen = Robolectric.buildActivity(type, screen.getIntent()).setup().get();
		players.clear();
		screen.onBackPressed();
		assertLeft(screen);
	}

	void assertLeft(Activity screen) {
		assertTrue(screen.isFinishing());
		assertEquals(R.anim.b, shadowOf(screen).getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.d, shadowOf(screen).getPendingTransitionExitAnimationResourceId());
		assertTrue(played(R.raw.sound_button));
	}

	/** The view with this id in the grid item at this position. */
	static View item(Act_main activity, int position, int id) {
		GridView grid = (GridView) activity.findViewById(R.id.gridView);
		idle(100);
		return grid.getChildAt(position - grid.getFirstVisiblePosition()).findViewById(id);
	}
}
