/*
 * Dialog button handler that only cancels the dialog it belongs to.
 */
package com.telrinex.coolcamera.prefs;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.cancel();
	}
}
