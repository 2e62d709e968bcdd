/*
 * Opens the last saved picture, either inside the app for editing or in an external viewer, as
 * SettingsStore.showPicInside chooses. The in-app path waits briefly for the processing thread and
 * switches to edit mode. It then decodes the file into Picture.sourceBitmap, shrinking it if
 * needed, restarts the preview at the surface size and resets the effect to Normal.
 */
package com.telrinex.coolcamera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import com.telrinex.coolcamera.prefs.SettingsStore;

final class OpenPictureClickListener implements View.OnClickListener {

	@Override
	public final void onClick(View v) {
		if (Picture.lastSavedPath == null)
			return;

		if (SettingsStore.showPicInside) {
			long now = System.currentTimeMillis();

			// wait up to one second
			while (ViewBase.threadBusy && System.currentTimeMillis() - now < 1000) {
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					// An interrupt is only logged. Polling goes on until the thread is idle or the
					// second has passed.
					e.printStackTrace();
				}
			}

			ViewBase.mode = ViewBase.MODE_EDIT;
			MainScreen.showEditButtons();
			CameraView.forceReinit = true;

			Picture.sourcePath = Picture.lastSavedPath;
			if (Picture.sourcePath != null) {
				Picture.sourceBitmap = BitmapFactory.decodeFile(Picture.sourcePath);

				// Only images with more pixels than targetWidth x targetHeight are shrunk, and the
				// longer side becomes targetWidth. With targetWidth 1280, a 4000 x 3000 file
				// becomes 1280 x 960, and a 3000 x 4000 one becomes 960 x 1280.
				if (Picture.sourceBitmap.getWidth() * Picture.sourceBitmap.getHeight() 
						> Picture.targetWidth * Picture.targetHeight)
					if (Picture.sourceBitmap.getWidth() > Picture.sourceBitmap.getHeight()) {
						Picture.sourceBitmap = Bitmap.createScaledBitmap(
								Picture.sourceBitmap, Picture.targetWidth,
								Picture.sourceBitmap.getHeight() * Picture.targetWidth
										/ Picture.sourceBitmap.getWidth(), false);
					} else {
						Picture.sourceBitmap = Bitmap.createScaledBitmap(
								Picture.sourceBitmap,
								Picture.sourceBitmap.getWidth() * Picture.targetWidth
										/ Picture.sourceBitmap.getHeight(),
								Picture.targetWidth, false);
					}
				Picture.rotation = 0;

				MainScreen.cameraView.startPreview(MainScreen.cameraView
						.getSurfaceWidth(), MainScreen.cameraView
						.getSurfaceHeight());

				EffectManager.selectEffect(0);
			}

		} else {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			Uri uri = Uri.parse("file://" + Picture.lastSavedPath);
			intent.setDataAndType(uri, "image/*");
			MainActivity.getInstance().startActivity(intent);
		}
	}
}
