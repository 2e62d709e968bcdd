/*
 * Handles a tap on a row of the colour effect list: it applies that effect, clears the shared
 * open-dialog flag, then closes the dialog.
 */
package com.telrinex.coolcamera;

import android.content.DialogInterface;

import com.telrinex.coolcamera.prefs.SettingsStore;

final class ColorEffectClickListener implements DialogInterface.OnClickListener {

	private ColorLongClickListener parent;
	ColorEffectClickListener(ColorLongClickListener parent) {
		this.parent = parent;} 
	@Override
	public final void onClick(DialogInterface dialog, int item) {
		// The list position is passed as the colour effect index, so the list order must match
		// CameraState's.
		CameraState.setColorEffect(item);

		SettingsStore.dialogOpen = false;
		// cancel() also dismisses the dialog, so any dismiss listener set on it runs as well.
		dialog.cancel();
	}
}
