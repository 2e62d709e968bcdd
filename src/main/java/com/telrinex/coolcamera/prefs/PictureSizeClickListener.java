/*
 * Applies a choice from the picture-size dialog: the row index becomes the first camera's size
 * index and picks the target width and height, then the dialog closes.
 */
package com.telrinex.coolcamera.prefs;

import android.content.DialogInterface;

import com.telrinex.coolcamera.CameraState;
import com.telrinex.coolcamera.Picture;

final class PictureSizeClickListener implements DialogInterface.OnClickListener {
	private MyPreferenceActivity activity;

	PictureSizeClickListener(final MyPreferenceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		CameraState.pictureSizeIndex[0] = which;
		Picture.targetWidth = Picture.pictureWidths[which];
		Picture.targetHeight = Picture.pictureHeights[which];

		dialog.cancel();
	}

}
