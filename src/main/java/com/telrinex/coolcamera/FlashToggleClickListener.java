/*
 * Each click steps the camera to its next flash mode.
 */
package com.telrinex.coolcamera;

import android.view.View;

final class FlashToggleClickListener implements View.OnClickListener  {

	@Override
	public final void onClick(View v) {
		CameraState.nextFlashMode();
	}
}
