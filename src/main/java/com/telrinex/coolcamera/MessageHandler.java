/*
 * Drives the wait animation from string commands in Message.obj: show it, hide it, or turn it a
 * further 45 degrees.
 */
package com.telrinex.coolcamera;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

final class MessageHandler extends Handler {

	@Override
	public synchronized final void handleMessage(Message msg) {
		String message = (String) msg.obj;

		Log.v("coolcamera", message);

		if (message.equals("showWaitAnimation")) {
			Log.v("coolcamera", "showing animation");
			MainScreen.imageAnim.setVisibility(View.VISIBLE);
		} else if (message.equals("hideWaitAnimation")) {
			Log.v("coolcamera", "hiding animation");
			MainScreen.imageAnim.setVisibility(View.GONE);
		} else if (message.equals("rotateAnimation")) {
			// The angle wraps at 360, so from 315 the next step gives 0. After any message, known
			// or not, the image is invalidated.
			MainScreen.animationAngle = (MainScreen.animationAngle + 45) % 360;
			MainScreen.imageMatrix.setRotate(MainScreen.animationAngle);
			MainScreen.imageAnim.setImageMatrix(MainScreen.imageMatrix);
		}

		MainScreen.imageAnim.invalidate();
	}

}
