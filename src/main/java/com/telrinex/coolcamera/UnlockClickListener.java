/*
 * Dialog button handler bound to one effect index: it marks that effect unlocked, increments
 * unlockedCount and selects it. Each click adds to the count, even for an index that is already
 * unlocked.
 */
package com.telrinex.coolcamera;

import android.content.DialogInterface;

final class UnlockClickListener implements DialogInterface.OnClickListener {
	private final int index;

	UnlockClickListener(int index) {
		this.index = index;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Unlock this effect
		EffectManager.unlockedCount++;
		EffectManager.effectUnlocked[index] = true;

		// Select effect
		EffectManager.selectEffect(index);
	}
}
