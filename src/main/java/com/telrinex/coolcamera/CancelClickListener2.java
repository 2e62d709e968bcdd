package com.telrinex.coolcamera;

import android.content.DialogInterface;

/**
 * Both dismissal paths run through cancel, so any cancel or dismiss listeners on the dialog still
 * fire.
 */
final class CancelClickListener2 implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
