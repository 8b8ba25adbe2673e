package com.ringdroid;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the Ringdroid ringtone editor, a whole app of its own: it only shows the name of the
 * sound it was handed in the "SoundNames" extra.
 */
public class RingdroidSelectActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView name = new TextView(this);
		name.setTextSize(24);
		name.setText(getIntent().getStringExtra("SoundNames"));
		setContentView(name);
	}
}
