/*
 * Stateless click handler; the choice of preview sizes and their order are kept entirely in
 * CameraState.
 */
package com.telrinex.coolcamera;

import android.view.View;

final class PreviewSizeClickListener implements View.OnClickListener {
	@Override
	public final void onClick(View view) {
		// Steps to the next preview size; this is wired to previewSizeBtn.
		CameraState.nextPreviewSize();
	}
}
