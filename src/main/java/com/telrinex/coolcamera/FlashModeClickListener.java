/*
 * Handles a tap on a row of the flash mode list: the tapped index becomes CameraState's flash
 * mode, so the rows must be in CameraState's order, and then the dialog closes.
 */
package com.telrinex.coolcamera;

import android.content.DialogInterface;

import com.telrinex.coolcamera.prefs.SettingsStore;

final class FlashModeClickListener implements DialogInterface.OnClickListener {
	private FlashModeLongClickListener owner;

	FlashModeClickListener(FlashModeLongClickListener flashModeLongClickListener){
		this.owner = flashModeLongClickListener;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// which is the tapped row, passed straight to setFlashMode as a mode index.
		CameraState.setFlashMode(which);
		// Reset here and again in FlashModeDismissListener.
		SettingsStore.dialogOpen = false;
		dialog.cancel();
	}
}
