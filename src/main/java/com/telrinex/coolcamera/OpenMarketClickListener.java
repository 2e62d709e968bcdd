/*
 * Unlike BuyClickListener, it points at the free edition's own package and also writes
 * EffectManager state that is shared with other code.
 */
package com.telrinex.coolcamera;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * "OK, Open Market" in the rating dialog: opens this app's market page, unlocks Pinch and Wave
 * and marks the dialog as confirmed, so it is not offered again.
 */
final class OpenMarketClickListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		final Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse("market://details?id=com.telrinex.coolcamerafree"));
		MainActivity.getInstance().startActivity(i);

		// 15 and 22 are the positions of Pinch and Wave in effectNames.
		EffectManager.effectUnlocked[15] = true;
		EffectManager.effectUnlocked[22] = true;
		// Set as soon as the page is opened; nothing here checks what the user does on the market
		// page.
		EffectManager.marketDialogShown = true;
	}
}
