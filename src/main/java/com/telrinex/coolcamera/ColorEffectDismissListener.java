/*
 * Clears the shared SettingsStore.dialogOpen flag whenever the dialog it is set on closes, whether
 * through a row, the back key or otherwise.
 */
package com.telrinex.coolcamera;

import android.content.DialogInterface;

import com.telrinex.coolcamera.prefs.SettingsStore;

final class ColorEffectDismissListener implements DialogInterface.OnDismissListener {

	private ColorLongClickListener parent;
	ColorEffectDismissListener(ColorLongClickListener parent) {
		this.parent = parent;} 
	@Override
	public final void onDismiss(DialogInterface dialog) {
		SettingsStore.dialogOpen = false;
	}
}
