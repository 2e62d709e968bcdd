package com.telrinex.coolcamera;

import android.view.View;

final class ModeToggleClickListener implements View.OnClickListener {
	@Override
	public final void onClick(View view) {
		// In picture mode this cycles the scene mode; otherwise it toggles Picture.showOriginal and
		// reprocesses.
		if (ViewBase.mode == ViewBase.MODE_TAKE_PICTURE)
			CameraState.nextSceneMode();
		else {
			Picture.showOriginal = !Picture.showOriginal;
			MainScreen.cameraView.waitForProcessing();
		}
	}
}
