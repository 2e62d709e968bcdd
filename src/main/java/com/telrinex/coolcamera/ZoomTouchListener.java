package com.telrinex.coolcamera;

import android.hardware.Camera;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/**
 * Pinch zoom on the live camera. pointerMode is 0 for none, 1 for drag and 2 for zoom.
 */
final class ZoomTouchListener implements View.OnTouchListener {

	private MainActivity activity;
	private int pointerMode;
	private float lastDistance;

	ZoomTouchListener(MainActivity activity) {
		this.activity = activity;
		pointerMode = 0; /* NONE */
		lastDistance = 1F;
	}

	private final static float ZOOM_SENSITIVITY = 10F;

	/**
	 * Needs two pointers down. It is only called after a second finger has touched.
	 */
	private static float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		// TouchDown
		case MotionEvent.ACTION_DOWN:
			pointerMode = 1; /* DRAG */
			break;

		// PointerTouchDown
		case MotionEvent.ACTION_POINTER_DOWN:

			// Set as soon as a second finger lands, so the gesture detector below stops getting
			// events. ResetThread is started on every finger lift.
			MainActivity.multiTouchActive = true;
			MainActivity.timestamp = System.currentTimeMillis();
			// Multi-touch is zoom gesture
			lastDistance = spacing(event);
			Log.d("coolcamera", "oldDist=" + lastDistance);
			// Fingers 10 px apart or closer never enter zoom mode.
			if (lastDistance > 10F) {
				pointerMode = 2; /* ZOOM */
				Log.d("coolcamera", "mode=ZOOM");
			}
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			new ResetThread(this).start();
			pointerMode = 0; /* NONE */
			Log.d("coolcamera", "mode=NONE");
			break;

		case MotionEvent.ACTION_MOVE:
			if (pointerMode == 1)/* DRAG */
				break;
			else if (pointerMode == 2) { /* ZOOM */

				float newDist = spacing(event);
				Log.d("coolcamera", "newDist=" + newDist);

				if (newDist > 10F) {

					// The ratio stays between -1 and 1, so one move changes zoom by at most 10
					// steps. For example, lastDistance 100 and newDist 150 give 50 / 250 = 0.2, so
					// delta is 2. lastDistance moves to newDist once a whole step is applied, so the
					// next move is measured from there.
					float fingerPercent = (newDist - lastDistance)
							/ (newDist + lastDistance);

					float delta = ZOOM_SENSITIVITY * fingerPercent;

					Log.v("coolcamera", Float.toString(delta));

					Camera.Parameters params = CameraState.camera.getParameters();
					Log.v("coolcamera", Integer.toString(Math.max(Math.min(
							(int) (CameraState.camera.getParameters().getZoom()
									+ delta), CameraState.camera.getParameters()
									.getMaxZoom()), 0)));
					// The int cast truncates toward zero, so a delta below 1 changes nothing. The
					// result is clamped to 0..getMaxZoom().
					params.setZoom(Math.max(Math.min(
							(int) (delta + CameraState.camera.getParameters().getZoom()), CameraState.camera.getParameters()
									.getMaxZoom()), 0));
					CameraState.camera.setParameters(params);
					if ((int) delta != 0)
						lastDistance = newDist;

					// Zoom moves return here, so they never reach the gesture detector.
					return true;
				}

			}
			break;
		}

		if (!MainActivity.multiTouchActive)
			activity.gestureDetector.onTouchEvent(event);

		return true;
	}
}
