/*
 * Checks the ringtone screen reached from a sound's more icon: setting the sound as ringtone,
 * notification or alarm, giving it to a picked contact, the interstitial after some of its
 * actions, and its navigation buttons. Each setting is checked by the copied mp3 on external
 * storage and its single media-store row, whose Uri must be the one the system default or the
 * contact now holds. The editor test goes back to the main screen after the ringtone screen has
 * set the sound.
 */
package com.landenix.birdssounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;
import com.ringdroid.RingdroidSelectActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

public class RingtoneTest extends AppTest {

	@Before
	public void deviceMediaStore() {
		// The media store is registered under the "media" authority before each test, so the app's
		// inserts and queries reach one SQLite table.
		Robolectric.buildContentProvider(MediaProvider.class).create("media");
	}

	/** Opens the ringtone screen from the "more" icon of the sound at this position. */
	Act_ringtone openRingtone(int position) {
		Act_main activity = startApp();
		item(activity, position, R.id.grid_more).performClick();
		return Robolectric.buildActivity(Act_ringtone.class, nextStarted()).setup().get();
	}

	/** Asserts the copy of the sound and its one media-store row, and returns the row's Uri. */
	static Uri assertCopied(Activity activity, String name, int rawId) throws Exception {
		File copy = new File(Environment.getExternalStorageDirectory(), "ring/com.landenix.birdssounds/" + name + ".mp3");
		// A full copy has as many bytes as the raw resource reports available.
		assertEquals(activity.getResources().openRawResource(rawId).available(), copy.length());
		Uri table = MediaStore.Audio.Media.getContentUriForPath(copy.getAbsolutePath());
		Cursor row = activity.getContentResolver().query(table, new String[] { "_id", "title", "is_ringtone" },
				"_data=?", new String[] { copy.getAbsolutePath() }, null);
		// One row only, so setting the same sound again must reuse its row rather than add
		// another.
		assertEquals(1, row.getCount());
		row.moveToFirst();
		assertEquals(name, row.getString(1));
		assertEquals(1, row.getInt(2));
		return ContentUris.withAppendedId(table, row.getLong(0));
	}

	void assertSetAsDefault(int buttonId, int type, String toast) throws Exception {
		Act_ringtone screen = openRingtone(1);
		// The ringtone is set first, which the TYPE_RINGTONE check below relies on for the
		// notification and alarm tests.
		screen.findViewById(R.id.textRing).performClick();
		screen.findViewById(buttonId).performClick();
		// A second tap on the same button must still leave a single row for the copy.
		screen.findViewById(buttonId).performClick();
		Uri row = assertCopied(screen, "Robin", R.raw.sound2);
		assertEquals(row, RingtoneManager.getActualDefaultRingtoneUri(screen, type));
		// the ringtone set from the same sound before still finds its row
		assertEquals(row, RingtoneManager.getActualDefaultRingtoneUri(screen, RingtoneManager.TYPE_RINGTONE));
		assertEquals("Robin " + toast, ShadowToast.getTextOfLatestToast());
		assertTrue(played(R.raw.sound_button));
	}

	@Test
	public void setsTheSoundAsRingtone() throws Exception {
		assertSetAsDefault(R.id.textRing, RingtoneManager.TYPE_RINGTONE, "set as ringtone");
	}

	@Test
	public void setsTheSoundAsNotification() throws Exception {
		assertSetAsDefault(R.id.TextNotification, RingtoneManager.TYPE_NOTIFICATION, "set as notification sound");
	}

	@Test
	public void setsTheSoundAsAlarm() throws Exception {
		assertSetAsDefault(R.id.TextAlarm, RingtoneManager.TYPE_ALARM, "set as alarm");
	}

	@Test
	public void givesThePickedContactTheSoundAndACancelledPickNothing() throws Exception {
		Act_ringtone screen = openRingtone(1);
		ShadowContentResolver resolver = shadowOf(screen.getContentResolver());
		screen.findViewById(R.id.TextContact).performClick();
		Intent pick = nextStarted();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// A cancelled pick sends no update and shows no toast.
		shadowOf(screen).receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertTrue(resolver.getUpdateStatements().isEmpty());
		assertNull(ShadowToast.getLatestToast());

		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7)));
		List<ShadowContentResolver.UpdateStatement> updates = resolver.getUpdateStatements();
		assertEquals(1, updates.size());
		assertEquals(ContactsContract.Contacts.CONTENT_URI, updates.get(0).getUri());
		// The update picks the contact by the id at the end of the returned Uri, here 7.
		assertEquals("7", updates.get(0).getSelectionArgs()[0]);
		assertEquals(assertCopied(screen, "Robin", R.raw.sound2).toString(),
				updates.get(0).getContentValues().getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
		// Giving a contact the sound leaves the system's default ringtone unset.
		assertNull(RingtoneManager.getActualDefaultRingtoneUri(screen, RingtoneManager.TYPE_RINGTONE));
		assertEquals("Robin set as the contact's ringtone", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void firstActionAndEveryFifthAfterShowAnInterstitial() {
		Act_ringtone screen = openRingtone(1);
		for (int action = 1; action <= 6; action++) {
			screen.findViewById(R.id.textRing).performClick();
			idle(100);
			// The first action and the sixth start an interstitial; actions 2 to 5 start none.
			if (action == 1 || action == 6)
				closeAd();
			else
				assertNull(nextStarted());
		}
	}

	@Test
	public void backButtonAndSystemBackLeaveWithTransitionAndClick() {
		assertBackLeaves(Act_ringtone.class, openRingtone(1));
	}

	@Test
	public void shareAndMoreAppsOpenChooserAndMarketSearch() {
		assertShareAndMoreApps(openRingtone(1));
	}

	@Test
	public void aboutButtonOpensTheAboutScreen() {
		Act_ringtone screen = openRingtone(1);
		screen.findViewById(R.id.info).performClick();
		assertEquals(Act_about.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void editIconSavesTheCopyAndOpensTheEditorWithTheName() throws Exception {
		Act_ringtone screen = openRingtone(3);
		screen.findViewById(R.id.textRing).performClick();
		idle(100);
		// The first ringtone action starts an interstitial, which is closed so the editor's intent
		// is the next one started.
		closeAd();
		Act_main activity = main.get();
		item(activity, 3, R.id.edit).performClick();
		// The second edit tap must still leave a single media-store row for the copy.
		item(activity, 3, R.id.edit).performClick();
		assertEquals(assertCopied(activity, "Nightingale", R.raw.sound4),
				RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
		// The edit tap plays the cutting sound and saves the copy, which is still the default
		// ringtone set on the ringtone screen.
		assertTrue(played(R.raw.sound_cutting));
		Intent editor = nextStarted();
		assertEquals("Nightingale", editor.getStringExtra("SoundNames"));
		RingdroidSelectActivity shown = Robolectric.buildActivity(RingdroidSelectActivity.class, editor).setup().get();
		ViewGroup content = (ViewGroup) shown.findViewById(android.R.id.content);
		assertEquals("Nightingale", ((TextView) content.getChildAt(0)).getText().toString());
	}
}
