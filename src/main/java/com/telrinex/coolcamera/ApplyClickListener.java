/*
 * In edit mode, replaces Picture.sourceBitmap with the camera view's processed result at the
 * bitmap's own size, so further effects build on it, then requests reprocessing; otherwise
 * switches camera.
 */
package com.telrinex.coolcamera;

import android.view.View;

final class ApplyClickListener implements View.OnClickListener {
	@Override
	public final void onClick(View view) {
		if (ViewBase.mode == ViewBase.MODE_EDIT) {
			Picture.sourceBitmap = MainScreen.cameraView.processBitmap(
					Picture.sourceBitmap,
					Picture.sourceBitmap.getWidth(),
					Picture.sourceBitmap.getHeight()
			);
	
			MainScreen.showToast("Changes applied, you can add other effects");
	
			MainScreen.cameraView.waitForProcessing();
		} else {
			// Outside edit mode the same button switches camera.
			CameraState.nextCamera();
		}
	}
}
