/*
 * Long-press handler for the scene mode button. Outside edit mode it opens a single-choice dialog
 * of the current camera's scene modes and returns true. In edit mode it returns false, so the
 * press is not consumed. Choices go to SceneModeClickListener.
 */
package com.telrinex.coolcamera;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.telrinex.coolcamera.prefs.SettingsStore;

final class SceneLongClickListener implements View.OnLongClickListener {
	@Override
	public final boolean onLongClick(View view) {
		if (ViewBase.mode == ViewBase.MODE_EDIT) {
			return false;
		} else {
			// Set while the dialog is open; SceneModeDismissListener is attached below for when it
			// closes.
			SettingsStore.dialogOpen = true;
			
			AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.getInstance());
			builder.setTitle("Scene mode");
			// The item list and the checked index both come from per-camera arrays indexed by
			// currentCameraId.
			builder.setSingleChoiceItems((CharSequence[])
					CameraState.sceneModes[
						CameraState.currentCameraId
					].toArray(
						new CharSequence[
							CameraState.sceneModes[
								CameraState.currentCameraId
							].size()
						]
					),
					CameraState.sceneModeIndex[CameraState.currentCameraId],
					new SceneModeClickListener(this)
			);

			AlertDialog alert = builder.show();
			// The width is 480 scaled by MainActivity.density; the height wraps the list.
			alert.getWindow().setLayout(MainActivity.density * 480, LayoutParams.WRAP_CONTENT);
			alert.setOnDismissListener(new SceneModeDismissListener(this));

			return true;
		}
	}
}
