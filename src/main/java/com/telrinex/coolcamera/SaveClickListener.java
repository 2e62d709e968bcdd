package com.telrinex.coolcamera;

import android.view.View;

final class SaveClickListener implements View.OnClickListener {
	@Override
	public final void onClick(View view) {
		// In edit mode this saves the edited image; otherwise the camera takes a picture.
		if (ViewBase.mode == ViewBase.MODE_EDIT) {
			Picture.saveNamedPicture(null);
			MainScreen.showToast("Image saved");
			MainScreen.cameraView.waitForProcessing();
		} else {
			Picture.takePicture();
		}
	}
}
