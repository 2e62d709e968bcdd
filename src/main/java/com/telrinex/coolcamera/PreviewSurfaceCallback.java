/*
 * Links the preview surface's lifecycle to the camera view. Each size change restarts the preview
 * at the new width and height; creation is only logged; destruction clears ViewBase.initialized.
 */
package com.telrinex.coolcamera;

import android.util.Log;
import android.view.SurfaceHolder;

final class PreviewSurfaceCallback implements SurfaceHolder.Callback {

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Log.i("coolcamera", "PreviewSurfaceChanged");

		MainScreen.cameraView.startPreview(width, height);
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		Log.i("coolcamera", "PreviewSurfaceCreated");
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		Log.i("coolcamera", "PreviewSurfaceDestroyed");
		ViewBase.initialized = false;
	}
}
