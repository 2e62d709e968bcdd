/*
 * Stateless view click handler; which white balance modes exist, and their order, are kept in
 * CameraState.
 */
package com.telrinex.coolcamera;

import android.view.View;

/**
 * Each click steps to the next white balance mode.
 */
final class WhiteBalanceToggleClickListener implements View.OnClickListener {

	@Override
	public final void onClick(View v) {
		CameraState.nextWhiteBalance();
	}
}
