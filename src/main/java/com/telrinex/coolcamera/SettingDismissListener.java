package com.telrinex.coolcamera;

import android.content.DialogInterface;

import com.telrinex.coolcamera.prefs.SettingsStore;

final class SettingDismissListener implements DialogInterface.OnDismissListener {

	private ColorLongClickListener parent;
	SettingDismissListener(ColorLongClickListener parent) {
		this.parent = parent;} 
	@Override
	public final void onDismiss(DialogInterface dialog) {
		SettingsStore.loaded = false;
	}
}
