/*
 * On confirmation, clears all settings, schedules MainActivity.restartIntent one millisecond ahead
 * with the alarm service, then ends the process with exit code 2 so the app restarts on defaults.
 */
package com.telrinex.coolcamera.prefs;

import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;

import com.telrinex.coolcamera.MainActivity;

final class ResetConfirmListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		SettingsStore.resetAllPrefs();

		final AlarmManager mgr = (AlarmManager) MyPreferenceActivity.instance.getSystemService(Context.ALARM_SERVICE);
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1, MainActivity.restartIntent);
		System.exit(2);
	}
}
