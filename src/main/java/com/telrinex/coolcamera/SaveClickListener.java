package com.telrinex.coolcamera;

import android.view.View;

final class SaveClickListener implements View.OnClickListener {
	@Override
	public final void onClick(View view) {
		// In mode 0 this saves the edited image; otherwise the camera takes a picture.
		if (ViewBase.mode == 0) {
			Picture.saveNamedPicture(null);
			MainScreen.showToast("Image saved");
			MainScreen.cameraView.waitForProcessing();
		} else {
			Picture.takePicture();
		}
	}
}
