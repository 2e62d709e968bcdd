/*
 * Any button this listener is set on sends a view intent for the paid edition's market: URI,
 * started through MainActivity's singleton.
 */
package com.telrinex.coolcamera;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * "Buy unlimited" in the locked effect and banner ad dialogs: opens the paid edition's market
 * page. Nothing is unlocked here.
 */
final class BuyClickListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		final Intent i = new Intent(Intent.ACTION_VIEW);
		// The which argument is ignored, so every button wired here opens the same page.
		i.setData(Uri.parse("market://details?id=com.telrinex.coolcamera"));
		MainActivity.getInstance().startActivity(i);
	}
}
