/*
 * Turns gestures on the camera screen into effect changes. A double tap toggles the on-screen
 * controls, a fling steps to the next or previous effect, and a long press opens a single-choice
 * list of all effects with the current one checked. It works through static state in MainScreen,
 * MainActivity, EffectManager and SettingsStore.
 */
package com.telrinex.coolcamera;

import android.app.AlertDialog;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.telrinex.coolcamera.prefs.SettingsStore;

final class EffectGestureListener extends GestureDetector.SimpleOnGestureListener {

	private MainActivity activity;

	EffectGestureListener(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final boolean onDoubleTap(MotionEvent e) {
		// The new value is passed before the stored flag flips, so while setControlsVisible runs,
		// MainScreen.controlsVisible still holds the old state.
		MainScreen.setControlsVisible(!MainScreen.controlsVisible);
		MainScreen.controlsVisible = !MainScreen.controlsVisible;

		return super.onDoubleTap(e);
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		try {
			// Horizontal tests come before vertical ones, and each needs a distance beyond
			// touchSlop and a speed beyond flingVelocity on its own axis. A diagonal fling that
			// passes both therefore goes to a horizontal branch. Left and down go back; right and
			// up go forward.
			if (e1.getX() - e2.getX() > MainActivity.touchSlop
					&& Math.abs(velocityX) > MainActivity.flingVelocity) {
				// left swipe
				EffectManager.previousEffect();
				return true;
			} else if (e2.getX() - e1.getX() > MainActivity.touchSlop
					&& Math.abs(velocityX) > MainActivity.flingVelocity) {
				// right swipe
				EffectManager.nextEffect();
				return true;
			} else if (e1.getY() - e2.getY() > MainActivity.touchSlop
					&& Math.abs(velocityY) > MainActivity.flingVelocity) {
				// up swipe
				EffectManager.nextEffect();
				return true;
			} else if (e2.getY() - e1.getY() > MainActivity.touchSlop
					&& Math.abs(velocityY) > MainActivity.flingVelocity) {
				// down swipe
				EffectManager.previousEffect();
				return true;
			}
		} catch (Exception e) {
		}
		// Any exception thrown while reading the events ends up here, so the fling is reported as
		// not handled.
		return false;
	}

	@Override
	public final void onLongPress(MotionEvent event) {
		// No dialog opens while a pinch zoom is active; ZoomTouchListener raises this flag on a
		// second pointer.
		if (MainActivity.multiTouchActive)
			return;

		SettingsStore.dialogOpen = true;

		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.getInstance());
		builder.setTitle("Effects");

		builder.setSingleChoiceItems(EffectManager.effectAdapter,
				EffectManager.currentEffect, new EffectChoiceClickListener(this));

		AlertDialog alert = builder.show();
		// Width is 480 pixels per density unit, for example 960 at density 2, and the height wraps
		// the list.
		alert.getWindow().setLayout(480 * MainActivity.density,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		alert.setOnDismissListener(new EffectListDismissListener(this));

		super.onLongPress(event);
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent e) {
		return super.onSingleTapConfirmed(e);
	}
}
