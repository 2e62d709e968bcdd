package com.telrinex.coolcamera;

import android.view.View;

final class ModeToggleClickListener implements View.OnClickListener {
	@Override
	public final void onClick(View view) {
		// In mode 1 this cycles the scene mode; otherwise it toggles Picture.isMutable and
		// reprocesses.
		if (ViewBase.mode == 1)
			CameraState.nextSceneMode();
		else {
			Picture.isMutable = !Picture.isMutable;
			MainScreen.cameraView.waitForProcessing();
		}
	}
}
