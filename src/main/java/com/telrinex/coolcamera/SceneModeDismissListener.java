/*
 * Dismiss handler built with a SceneLongClickListener; however the scene mode dialog closes, it
 * clears the shared SettingsStore.dialogOpen flag.
 */
package com.telrinex.coolcamera;

import android.content.DialogInterface;

import com.telrinex.coolcamera.prefs.SettingsStore;

final class SceneModeDismissListener implements DialogInterface.OnDismissListener {

	private SceneLongClickListener parent;
	SceneModeDismissListener(SceneLongClickListener parent) {
		this.parent = parent;} 
	@Override
	public final void onDismiss(DialogInterface dialog) {
		SettingsStore.dialogOpen = false;
	}
}
