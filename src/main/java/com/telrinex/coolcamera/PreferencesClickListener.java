/*
 * Each click starts the settings screen, MyPreferenceActivity, from the main activity.
 */
package com.telrinex.coolcamera;

import android.content.Intent;
import android.view.View;

import com.telrinex.coolcamera.prefs.MyPreferenceActivity;

final class PreferencesClickListener implements View.OnClickListener {

	@Override
	public final void onClick(View v) {
		Intent settingsActivity = new Intent(MainActivity.getInstance(),
				MyPreferenceActivity.class);
		MainActivity.getInstance().startActivity(settingsActivity);
	}
}
