package com.telrinex.coolcamera;

import android.graphics.Bitmap;
import android.view.View;

final class SaveAllLongClickListener implements View.OnLongClickListener {
	@Override
	public final boolean onLongClick(View view) {
		// In edit mode this steps through every effect with nextEffect, saving one file per effect.
		if (ViewBase.mode == ViewBase.MODE_EDIT) {
			// Save image with each effect
			for (int i = 0; i < EffectManager.effectNames.length; i++) {
				// Ensure there's no thread processing image. This should prevent errors
				while (ViewBase.threadBusy) {
					try {
						Thread.sleep(100);
					} catch (Exception e) {}
				}
				
				// There's no processing
				synchronized (MainScreen.cameraView) {
					// Save old reference
					Bitmap tmpBitmap = Picture.sourceBitmap;
	
					// Bitmap should be mutable
					Picture.sourceBitmap = MainScreen.cameraView.processedBitmap.copy(Bitmap.Config.ARGB_8888, true);
	
					// Save picture
					Picture.saveNamedPicture("i" + EffectManager.currentEffect);
	
					// Return reference
					Picture.sourceBitmap = tmpBitmap;
	
					// Process next effect
					EffectManager.nextEffect();
	
					// Wait for it to repaint and process
					MainScreen.cameraView.waitForProcessing();
				}
			}
			
			// Show message to user that all images have been saved
			MainScreen.showToast("All images saved!");
		} else {
			// Outside edit mode the long press is not consumed.
			return false;
		}

		return true;
	}
}
