/*
 * Cancels the dialog it is attached to, whichever button was pressed.
 */
package com.telrinex.coolcamera;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
