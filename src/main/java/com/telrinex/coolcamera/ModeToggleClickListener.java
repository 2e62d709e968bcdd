package com.telrinex.coolcamera;

import android.view.View;

final class ModeToggleClickListener implements View.OnClickListener {
	@Override
	public final void onClick(View view) {
		// In mode 1 this cycles the scene mode; otherwise it toggles Picture.showOriginal and
		// reprocesses.
		if (ViewBase.mode == 1)
			CameraState.nextSceneMode();
		else {
			Picture.showOriginal = !Picture.showOriginal;
			MainScreen.cameraView.waitForProcessing();
		}
	}
}
