package com.telrinex.coolcamera;

import android.view.View;

/**
 * A click only steps the white balance mode; nothing is captured here.
 */
final class CaptureClickListener implements View.OnClickListener {

	@Override
	public final void onClick(View v) {
		CameraState.nextWhiteBalance();
	}
}
