/*
 * Lets the user make one bundled sound the phone's ringtone, alarm, notification sound or a chosen
 * contact's ringtone. The sound's raw resource id and display name arrive as intent extras. Each
 * set action copies that resource to an mp3 on external storage and registers or refreshes it in
 * MediaStore through insertOrUpdate. It then points RingtoneManager, or the contact's
 * CUSTOM_RINGTONE column, at the resulting content Uri. Every button action first plays a click
 * through mBeep and bumps a counter kept in a private file by displayInterstitial, which shows an
 * interstitial on a fixed rhythm.
 */
package com.landenix.birdssounds;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Act_ringtone extends Activity {

	private int positionring;
	private int resID;
	private String Name;
	private Uri newUri;
	/**
	 * Request code that ties the contact picker started in setContactRingtone to its result in
	 * onActivityResult.
	 */
	private static final int RINGTONE_CONTACT = 7;
	Animation anim2;
	Button backBtn;
	String App_name;
	String app_id;
	String author_id;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ringtone);
		ad_cfam.nextIntAd = "chartboost";
		ad_cfam.appActivity = this;
	    ad_cfam.Init_ADS(getApplicationContext());
	    ad_cfam.Init_Banners();
	    
    	Intent in = getIntent();
		
		// Both ids arrive as strings and are parsed here, so a missing or non-numeric extra throws
		// NumberFormatException before the screen is set up; resID is the raw resource later
		// copied out as the tone file.
		positionring=Integer.valueOf(in.getStringExtra("Position"));
		resID=Integer.valueOf(in.getStringExtra("resID"));
		Name=in.getStringExtra("Name");

		author_id = getResources().getString(R.string.Author);
		TextView singleSoundTitle = (TextView) findViewById(R.id.title); 
		singleSoundTitle.setSelected(true);
		App_name = getResources().getString(R.string.app_name);
		app_id = getResources().getString(R.string.app_id);

		Typeface tf = Typeface.createFromAsset(getAssets(), "arialbd_0.ttf");

		TextView tvTitle = (TextView) findViewById(R.id.title);
		tvTitle.setSelected(true);
		tvTitle.setTypeface(tf);
		tvTitle.setText(Name);

		final TextView ringText = (TextView) findViewById(R.id.textRing);
		ringText.setTypeface(tf);

		final TextView contactText = (TextView) findViewById(R.id.TextContact);
		contactText.setTypeface(tf);
		
		final TextView notificationText = (TextView) findViewById(R.id.TextNotification);
		notificationText.setTypeface(tf);
		
		final TextView alarmText = (TextView) findViewById(R.id.TextAlarm);
		alarmText.setTypeface(tf);
		
		Button backBtn = (Button) findViewById(R.id.back);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Act_ringtone.this.finish();
				Act_ringtone.this.overridePendingTransition(R.anim.b, R.anim.d);
				mBeep(1);
			}
		});
	}
/**
 * The animation, click sound and ad counter run before the copy, so they happen even if writing
 * fails; an exception inside the try skips the rest, including the toast.
 */
public void setRingtone(View v){
	 anim2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_button);
	    v.startAnimation(anim2);
		mBeep(1);
		displayInterstitial();
		
		File sdCard = Environment.getExternalStorageDirectory();
		// Tones go to ring/<app id> under the external storage root; mkdirs leaves an existing
		// folder as is, and a file with the same name is overwritten on each tap.
		File dir = new File(sdCard.getAbsolutePath()+"/ring/"+app_id);
		dir.mkdirs();
		OutputStream output;
		try {
			File k = new File(dir, Name+".mp3");
			output = new FileOutputStream(k);
			InputStream in = getResources().openRawResource(resID);
			copyFile(in, output);
			in.close();
			output.flush();
			output.close();
			
			ContentValues values = new ContentValues();
			// DATA holds the file path that insertOrUpdate matches to find an existing row; all
			// four IS_ flags are set so the entry is marked as ringtone, notification, alarm and
			// music whichever action created it.
			values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE, Name);
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
			values.put(MediaStore.Audio.Media.ARTIST, "");
			values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
			values.put(MediaStore.Audio.Media.IS_ALARM, true);
			values.put(MediaStore.Audio.Media.IS_MUSIC, true);
			
			// getContentUriForPath picks the internal or external audio table from the path, and
			// that table is where the row is looked up and written.
			Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
			// The row for this path is updated and kept rather than added again, so repeated taps
			// leave one MediaStore entry and a default set from it earlier still finds it.
			newUri = insertOrUpdate(getContentResolver(), uri, MediaStore.MediaColumns.DATA + "=?", new String[] { k.getAbsolutePath() }, values);
		  
			RingtoneManager.setActualDefaultRingtoneUri(this,
					RingtoneManager.TYPE_RINGTONE, newUri);

			Toast.makeText(getApplicationContext(), Name + " " +getApplicationContext().getResources().getString(R.string.set_ringtone), Toast.LENGTH_SHORT).show();
		} catch (Exception e) {

		} 
	
	}
	
/**
 * Same steps as setRingtone; only the default slot (TYPE_ALARM), the message and the longer toast
 * differ.
 */
public void setAlarmTone(View v){
		
	   anim2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_button);
	    v.startAnimation(anim2);
		mBeep(1);
		
		displayInterstitial();
			File sdCard = Environment.getExternalStorageDirectory();
			File dir = new File(sdCard.getAbsolutePath()+"/ring/"+app_id);
			dir.mkdirs();
			OutputStream output;
			try {
				File k = new File(dir, Name+".mp3");
				output = new FileOutputStream(k);
				InputStream in = getResources().openRawResource(resID);
				copyFile(in, output);
				in.close();
				output.flush();
				output.close();
				
				ContentValues values = new ContentValues();
				values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
				values.put(MediaStore.MediaColumns.TITLE, Name);
				values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
				values.put(MediaStore.Audio.Media.ARTIST, "");
				values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
				values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
				values.put(MediaStore.Audio.Media.IS_ALARM, true);
				values.put(MediaStore.Audio.Media.IS_MUSIC, true);
				
				Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
				newUri = insertOrUpdate(getContentResolver(), uri, MediaStore.MediaColumns.DATA + "=?", new String[] { k.getAbsolutePath() }, values);
			  
				RingtoneManager.setActualDefaultRingtoneUri(this,
						RingtoneManager.TYPE_ALARM, newUri);

				Toast.makeText(getApplicationContext(), Name + " " +getApplicationContext().getResources().getString(R.string.set_alarm), Toast.LENGTH_LONG).show();
			} catch (Exception e) {

			}
		}
	
/**
 * Same steps as setRingtone, but the default notification sound is set and the toast stays longer.
 */
public void setNotificationTone(View v){
	
	 anim2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_button);
	    v.startAnimation(anim2);
		mBeep(1);
		displayInterstitial();
		
		File sdCard = Environment.getExternalStorageDirectory();
		File dir = new File(sdCard.getAbsolutePath()+"/ring/"+app_id);
		dir.mkdirs();
		OutputStream output;
		try {
			File k = new File(dir, Name+".mp3");
			output = new FileOutputStream(k);
			InputStream in = getResources().openRawResource(resID);
			copyFile(in, output);
			in.close();
			output.flush();
			output.close();
			
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE, Name);
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
			values.put(MediaStore.Audio.Media.ARTIST, "");
			values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
			values.put(MediaStore.Audio.Media.IS_ALARM, true);
			values.put(MediaStore.Audio.Media.IS_MUSIC, true);
			
			Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
			newUri = insertOrUpdate(getContentResolver(), uri, MediaStore.MediaColumns.DATA + "=?", new String[] { k.getAbsolutePath() }, values);
		  
			RingtoneManager.setActualDefaultRingtoneUri(this,
					RingtoneManager.TYPE_NOTIFICATION, newUri);

			Toast.makeText(getApplicationContext(), Name + " " + getApplicationContext().getResources().getString(R.string.set_notification), Toast.LENGTH_LONG).show();
		} catch (Exception e) {

		} 
	
	}
	/**
	 * Only opens the contacts picker here; the file copy and the contact update happen in
	 * onActivityResult once a contact is chosen.
	 */
	public void setContactRingtone(View v){
		
	    anim2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_button);
	    v.startAnimation(anim2);
		mBeep(1);
		displayInterstitial();
		 Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
	     startActivityForResult(intent, RINGTONE_CONTACT);
		
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    switch (requestCode) {
	    
	    case RINGTONE_CONTACT:
	    	 // A cancelled pick returns a code other than RESULT_OK, so nothing is copied or
	    	 // changed.
	    	 if (resultCode == Activity.RESULT_OK) {
	    		 Uri contactData = data.getData();
	             // The contact id is the last segment of the returned contact Uri, for example
	             // .../contacts/42 gives 42, which the update below matches against _ID.
	             String contactId = contactData.getLastPathSegment();

	             File sdCard = Environment.getExternalStorageDirectory();
	     		File dir = new File(sdCard.getAbsolutePath()+"/ring/"+app_id);
	     		dir.mkdirs();
	     		OutputStream output;
	     		try {
	     			File k = new File(dir, Name+".mp3");
	     			output = new FileOutputStream(k);
	     			InputStream in = getResources().openRawResource(resID);
	     			copyFile(in, output);
	     			in.close();
	     			output.flush();
	     			output.close();
	     			
	     			ContentValues values = new ContentValues();
	     			values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
	     			values.put(MediaStore.MediaColumns.TITLE, Name);
	     			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
	     			values.put(MediaStore.Audio.Media.ARTIST, "");
	     			values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
	     			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
	     			values.put(MediaStore.Audio.Media.IS_ALARM, true);
	     			values.put(MediaStore.Audio.Media.IS_MUSIC, true);
	     			
	     			Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
	     			newUri = insertOrUpdate(getContentResolver(), uri, MediaStore.MediaColumns.DATA + "=?", new String[] { k.getAbsolutePath() }, values);
	     		  
	     			// The picked contact, not the phone's default, gets the new ringtone.
	     			ContentValues contactValues = new ContentValues();
	     			// The column stores the MediaStore row's Uri as text, so the contact follows
	     			// that row rather than the file path.
	     			contactValues.put(ContactsContract.Contacts.CUSTOM_RINGTONE, newUri.toString());
	     			getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, contactValues,
	     					ContactsContract.Contacts._ID + "=?", new String[] { contactId });

	     			Toast.makeText(getApplicationContext(), Name + " " + getApplicationContext().getResources().getString(R.string.set_contact_ringtone), Toast.LENGTH_SHORT).show();
	     		} catch (Exception e) {

	     		} 
	         }
	    	
	    }
	}
	@Override
	public void onBackPressed() {
		mBeep(1);
		super.onBackPressed();
		overridePendingTransition(R.anim.b, R.anim.d);
	}
	
	/**
	 * Replaces the whole content of a private app file with the string; displayInterstitial keeps
	 * its counter this way.
	 */
	public void write(String cont, String fileName) {
		try {
			FileOutputStream fos = openFileOutput(fileName, MODE_PRIVATE);
			fos.write(cont.getBytes());
			fos.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A missing file is caught and yields an empty string, which displayInterstitial treats as
	 * first use.
	 */
	public String read(String fileName) {
		String content = "";

		try {
			FileInputStream fis = openFileInput(fileName);
			byte[] input = new byte[fis.available()];
			while (fis.read(input) != -1) {
			}
			fis.close();
			content += new String(input);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return content;
	}
	/**
	 * Updates the rows that selection finds in table and returns the first one's Uri; inserts a
	 * row only when there is none.
	 */
	static Uri insertOrUpdate(ContentResolver resolver, Uri table, String selection, String[] selectionArgs, ContentValues values) {
		Cursor row = resolver.query(table, new String[] { MediaStore.MediaColumns._ID }, selection, selectionArgs, null);
		Uri kept = row.moveToFirst() ? ContentUris.withAppendedId(table, row.getLong(0)) : null;
		// The cursor is closed before writing; update applies values to every matching row though
		// only the first row's Uri is returned.
		row.close();
		if (kept == null)
			return resolver.insert(table, values);
		resolver.update(table, values, selection, selectionArgs);
		return kept;
	}
	private void copyFile(InputStream in, OutputStream out) throws IOException {
	    // Streams in 1 MiB chunks and writes only the count each read returns, so a short last
	    // chunk adds no padding; neither stream is closed here, so callers close both.
	    byte[] buffer = new byte[1024*1024];
	    int read;
	    while((read = in.read(buffer)) != -1){
	      out.write(buffer, 0, read);
	    }
	}
	/**
	 * Opens Act_about with the e/f enter animation, the counterpart of the b/d pair used when
	 * screens close.
	 */
	public void aboutApp (View v){
    	Intent i = new Intent(getApplicationContext(), Act_about.class);
		startActivity(i);
		overridePendingTransition(R.anim.e, R.anim.f);
    	
		mBeep(1);
	}
	public void share (View v){
		
		String subject=App_name +  " android app";
		String text="https://play.google.com/store/apps/details?id="+app_id;
		final Intent intent = new Intent(Intent.ACTION_SEND);

		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);

		startActivity(Intent.createChooser(intent, "Share"));
		 
		mBeep(1);
	}
	/**
	 * Returns true only for MEDIA_MOUNTED; a read-only card counts as absent because both flags
	 * must be true.
	 */
	public boolean SDCardPresent(){
		String state = Environment.getExternalStorageState();
		boolean mExternalStorageAvailable = false;
	    boolean mExternalStorageWriteable = false;
		if( Environment.MEDIA_MOUNTED.equals(state) ) {
		        // We can read and write the media
		        mExternalStorageAvailable = mExternalStorageWriteable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
		        // We can only read the media
		        mExternalStorageAvailable = true;
		        mExternalStorageWriteable = false;
		} else {
		        // Something else is wrong. It may be one of many other states, but all we need
		        //  to know is we can neither read nor write
		        mExternalStorageAvailable = mExternalStorageWriteable = false;
		}
		if(mExternalStorageAvailable==true && mExternalStorageWriteable==true){ 
			return true;}
		else return false;
	}
	public void moreApps(View v){
		mBeep(1);
		// Searches the store for apps under the author name from resources, quoted so a multi-word
		// name stays one term.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:\"" + author_id +"\""));startActivity(browserIntent);
	}
	public void displayInterstitial() 
	{
		// The counter lives in private file b2 and starts at 99 on first use, so the very first
		// call already exceeds 3 and shows an ad.
		if(read("b2").equals("")){write("99","b2");}
		
		// Trace: after a reset to 0, the next calls see 0, 1, 2 and 3 and only store the next
		// value; the fifth sees 4, resets to 0 and shows an ad, so ads come on every fifth tap.
		int b2=Integer.valueOf(read("b2"));
		write(""+(b2+1),"b2");
		
		if(b2>3){
			write("0","b2");
			// The 50 ms delay runs the ad request on the main looper after the current click
			// handler returns.
			Handler handlerMB = new Handler();
			handlerMB.postDelayed(new Runnable() {
				public void run() {
					ad_cfam.show_next_Int("chartboost");
		
				}
			}, 50);
        
		}
	}
	/**
	 * Values 1 and 3 play the button sound, 2 the favorite sound, others nothing; each player
	 * releases itself when done.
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
