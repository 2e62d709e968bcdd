/*
 * Dismiss handler built with a FlashModeLongClickListener; whatever closed the flash mode dialog,
 * its only effect is clearing the shared SettingsStore.dialogOpen flag.
 */
package com.telrinex.coolcamera;

import android.content.DialogInterface;

import com.telrinex.coolcamera.prefs.SettingsStore;

final class FlashModeDismissListener implements DialogInterface.OnDismissListener {
	private FlashModeLongClickListener owner;

	FlashModeDismissListener(FlashModeLongClickListener flashModeLongClickListener){
		this.owner = flashModeLongClickListener;
	}
	
	@Override
	public final void onDismiss(DialogInterface dialog) {
		// Runs on every close, including after FlashModeClickListener cancels, so dialogOpen always
		// ends false.
		SettingsStore.dialogOpen = false;
	}
}
