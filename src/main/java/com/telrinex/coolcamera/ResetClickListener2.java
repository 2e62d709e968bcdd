package com.telrinex.coolcamera;

import android.content.DialogInterface;

/**
 * Same action as ResetClickListener: any button press runs connectTapjoy.
 */
final class ResetClickListener2 implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		TapjoyPoints.getInstance().connectTapjoy();
	}
}
