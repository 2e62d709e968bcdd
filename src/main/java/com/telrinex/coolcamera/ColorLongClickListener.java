/*
 * Long-press handler for the color button. Outside edit mode it opens a single-choice dialog of
 * the current camera's color effects and returns true. In edit mode it returns false, so the press
 * is not consumed. Choices go to ColorEffectClickListener.
 */
package com.telrinex.coolcamera;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.telrinex.coolcamera.prefs.SettingsStore;

final class ColorLongClickListener implements View.OnLongClickListener {
	@Override
	public final boolean onLongClick(View view) {
		if (ViewBase.mode == ViewBase.MODE_EDIT) {
			return false;
		} else {
			// Set while the dialog is open; ColorEffectDismissListener is attached below for when
			// it closes.
			SettingsStore.dialogOpen = true;
			
			AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.getInstance());
			builder.setTitle("Color effect");
			// The list and the preselected index are both looked up by currentCameraId, so they
			// must describe the same camera.
			builder.setSingleChoiceItems((CharSequence[])
				CameraState.colorEffects[
					CameraState.currentCameraId
				].toArray(
					new CharSequence[
						CameraState.colorEffects[
							CameraState.currentCameraId
						].size()
					]
				),
				CameraState.colorEffectIndex[CameraState.currentCameraId],
				new ColorEffectClickListener(this)
			);

			AlertDialog alert = builder.show();
			// The width is 480 scaled by MainActivity.density; the height wraps the list.
			alert.getWindow().setLayout(MainActivity.density * 480, LayoutParams.WRAP_CONTENT);
			alert.setOnDismissListener(new ColorEffectDismissListener(this));

			return true;
		}
	}
}
