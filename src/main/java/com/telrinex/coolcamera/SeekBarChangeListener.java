/*
 * Whenever the user drags any bar, copies every bar's position into the current effect's parameter
 * row. Only in edit mode does it then request reprocessing. Changes made from code are ignored.
 */
package com.telrinex.coolcamera;

import android.widget.SeekBar;

final class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
	@Override
	public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
		if (fromUser) {
			// Save changes
			for (int i = 0; i < MainScreen.seekBars.length; i++) {
				EffectManager.effectParamValues[EffectManager.currentEffect][i] = MainScreen.seekBars[i].getProgress();
			}	
			
			// Repaint preview or image
			if (ViewBase.mode == ViewBase.MODE_EDIT)
				MainScreen.cameraView.waitForProcessing();
		}
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
