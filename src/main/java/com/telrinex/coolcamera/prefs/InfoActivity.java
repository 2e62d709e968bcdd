/*
 * Screen that shows the preference rows defined in the R.layout.info resource and has no logic of
 * its own.
 */
package com.telrinex.coolcamera.prefs;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.telrinex.coolcamerafree.R;

public class InfoActivity extends PreferenceActivity {
    /** Called when the activity is first created. */
    @Override
	protected void onCreate(final Bundle icicle) {
        super.onCreate(icicle);
        addPreferencesFromResource(R.layout.info);
    }
}
