/*
 * Settings screen that loads the stored settings when created and saves them on pause and after
 * each shared-preference change. It handles taps on three rows: "info" opens InfoActivity,
 * "picture_size" shows a single-choice size list handled by PictureSizeClickListener, and
 * "reset_settings" asks for confirmation.
 */
package com.telrinex.coolcamera.prefs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.ViewGroup.LayoutParams;

import com.telrinex.coolcamera.CameraState;
import com.telrinex.coolcamera.MainActivity;
import com.telrinex.coolcamera.Picture;
import com.telrinex.coolcamerafree.R;

public class MyPreferenceActivity extends PreferenceActivity implements
	SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener {
	/**
	 * Set in onCreate and read by ResetConfirmListener and the click handler; it keeps pointing at
	 * the most recently created screen.
	 */
	public static Context instance;
	private String[] pictureSizeLabels;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before the rows are added so the statics and the stored context are ready; the
		// saveSettings call in onPause depends on that context.
		SettingsStore.loadSettings(this);
		instance = this;
		addPreferencesFromResource(R.layout.preference);
		final Preference infoPreference = findPreference("info");
		infoPreference.setOnPreferenceClickListener(this);
		final Preference pictureSizePreferences = findPreference("picture_size");
		pictureSizePreferences.setOnPreferenceClickListener(this);
		final Preference resetAllSettingsPreference = findPreference("reset_settings");
		resetAllSettingsPreference.setOnPreferenceClickListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		SettingsStore.saveSettings();
		// Pairs with the registration in onResume, so changes made while paused do not reach this
		// listener.
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(
			this);
	}

	@Override
	public boolean onPreferenceClick(final Preference preference) {
		final String key = preference.getKey();
		AlertDialog dialog;

		if (key.equals("info")) {
			final Intent i = new Intent(instance, InfoActivity.class);
			instance.startActivity(i);
		} else if (key.equals("picture_size")) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Picture size");
			pictureSizeLabels = new String[Picture.pictureWidths.length];
			for (int i = 0; i < Picture.pictureWidths.length; i++) {
				// Labels are rebuilt on each tap from the current size arrays, e.g. widths 640 and
				// heights 480 give "640×480"; list rows share indexes with the arrays.
				pictureSizeLabels[i] = Picture.pictureWidths[i] + "\u00d7" + Picture.pictureHeights[i];
			}
			// Both the checked row and the listener's update use slot 0 of pictureSizeIndex, the
			// first camera's index.
			builder.setSingleChoiceItems(pictureSizeLabels, CameraState.pictureSizeIndex[0],
				new PictureSizeClickListener(this));

			dialog = builder.show();

			// Widens the dialog to 480 times MainActivity.density, e.g. 960 when density is 2,
			// with the height fitting the list.
			dialog.getWindow().setLayout(MainActivity.density * 480, LayoutParams.WRAP_CONTENT);
			return true;
		} else if (key.equals("reset_settings")) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(instance);
			dialog = builder.create();
			dialog.setTitle("Are you sure?");
			dialog
				.setMessage("All settings will reset to default and application will be restarted.");
			dialog.setButton("OK",
				new ResetConfirmListener());
			dialog.setButton2("Cancel",
				new CancelClickListener());
			dialog.setIcon(R.drawable.icon);
			dialog.show();
			return false;
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(
			this);

	}

	@Override
	public synchronized void onSharedPreferenceChanged(final SharedPreferences sharedPreferences,
		final String key) {
		// The listener is removed during the save so that the save's own commit cannot call back
		// into this method. saveSettings also re-reads the toggle that just changed into the
		// statics.
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(
			this);
		SettingsStore.saveSettings();
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(
			this);
	}
}
