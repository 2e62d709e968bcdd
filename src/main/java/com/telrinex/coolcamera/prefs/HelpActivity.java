package com.telrinex.coolcamera.prefs;

import android.app.Activity;
import android.os.Bundle;

import com.telrinex.coolcamerafree.R;

/**
 * Shows the static help screen from the help layout; no state is kept here.
 */
public class HelpActivity extends Activity {
    /** Called when the activity is first created. */
    @Override
	protected void onCreate(final Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.help);
    }
}
