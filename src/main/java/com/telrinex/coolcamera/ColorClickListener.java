/*
 * The colour button does one of two things, chosen by the shared ViewBase.mode: it cycles the
 * colour effect while taking pictures, and shares a picture in any other mode.
 */
package com.telrinex.coolcamera;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class ColorClickListener implements View.OnClickListener {
	@Override
	public final void onClick(View view) {
		// In picture mode this steps the colour effect; in edit mode the button shows "share"
		// and sends the last saved picture.
		if (ViewBase.mode == ViewBase.MODE_TAKE_PICTURE)
			CameraState.nextColorEffect();
		else {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/jpeg");
			// The stream is a file: URI built from Picture.lastSavedPath, so the share sends
			// whatever file was saved last.
			intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + Picture.lastSavedPath));
			MainActivity.getInstance().startActivity(Intent.createChooser(intent, "Share picture"));
		}
	}
}
