package com.telrinex.coolcamera;

import android.graphics.Bitmap;
import android.view.View;

/**
 * In edit mode the open picture is turned a quarter turn. Otherwise the click cycles the per-camera
 * mirror/rotation state.
 */
final class RotateClickListener implements View.OnClickListener {

	@Override
	public final void onClick(View v) {
		if (ViewBase.mode == ViewBase.MODE_EDIT) {
			Picture.rotation = 90;
			Picture.sourceBitmap = Bitmap.createBitmap(Picture.sourceBitmap,
					0, 0, Picture.sourceBitmap.getWidth(),
					Picture.sourceBitmap.getHeight(),
					Picture.createRotationMatrix(), true);
			MainScreen.cameraView.waitForProcessing();
			return;
		}
		
		CameraState.rotationMode[CameraState.currentCameraId] =
			(CameraState.rotationMode[CameraState.currentCameraId] + 1) % 8;
		
		// Two mirror states share each rotation: rotationMode 5 gives (5 / 2) * 90 = 180 degrees.
		CameraState.userRotation[CameraState.currentCameraId] = 
			(CameraState.rotationMode[CameraState.currentCameraId] / 2) * 90;
	}
}
