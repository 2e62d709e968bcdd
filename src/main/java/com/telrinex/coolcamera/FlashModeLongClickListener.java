/*
 * On long click, opens a single-choice dialog listing the active camera's flash modes with the
 * current mode checked; listeners given this object handle a choice and the dismissal. It sets
 * SettingsStore.dialogOpen first and returns true to consume the long click.
 */
package com.telrinex.coolcamera;

import android.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;

import com.telrinex.coolcamera.prefs.SettingsStore;

final class FlashModeLongClickListener implements View.OnLongClickListener {

	@Override
	public final boolean onLongClick(View v) {
		SettingsStore.dialogOpen = true;

		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.getInstance());
		builder.setTitle("Flash mode");

		// The list and the checked index are both read through currentCameraId.
		builder.setSingleChoiceItems((CharSequence[]) CameraState.flashModes[CameraState.currentCameraId].toArray(
				new CharSequence[CameraState.flashModes[CameraState.currentCameraId].size()]),
				CameraState.flashModeIndex[CameraState.currentCameraId], new FlashModeClickListener(this));

		AlertDialog alert = builder.show();
		alert.getWindow().setLayout(480 * MainActivity.density,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		alert.setOnDismissListener(new FlashModeDismissListener(this));

		return true;
	}

}
