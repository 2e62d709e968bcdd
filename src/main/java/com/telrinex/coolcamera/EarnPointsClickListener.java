/*
 * Keeps no state and reaches the points logic only through TapjoyPoints.getInstance(), so nothing
 * here depends on the dialog.
 */
package com.telrinex.coolcamera;

import android.content.DialogInterface;

/**
 * Dialog button handler that runs connectTapjoy. Which button was pressed is ignored.
 */
final class EarnPointsClickListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		TapjoyPoints.getInstance().connectTapjoy();
	}
}
