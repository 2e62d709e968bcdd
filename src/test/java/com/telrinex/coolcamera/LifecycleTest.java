/*
 * Covers leaving the app, a camera that fails to open, and settings restored from the "all prefs"
 * preferences. The persistence test overwrites each static value after the activity stops, so its
 * checks can only pass if the values are read back from storage, whether the same activity resumes
 * or a new one is built.
 */
package com.telrinex.coolcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.hardware.Camera;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;

/** Leaving the app, a camera that can't open, and settings that outlive the activity. */
@RunWith(RobolectricTestRunner.class)
public class LifecycleTest
{
	/**
	 * Releasing on the back key is read from the ShadowCamera. The "picture_sizescount" key shows
	 * that the settings were written on the way out.
	 */
	@Test
	public void backOnThePreviewReleasesTheCameraSavesAndFinishes()
	{
		MainActivity activity = AppStart.start();
		Camera camera = CameraState.camera;
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(((ShadowCamera) Shadow.extract(camera)).isReleased());
		assertNull(CameraState.camera);
		assertTrue(activity.isFinishing());
		assertTrue(activity.getSharedPreferences("all prefs", Context.MODE_PRIVATE).contains("picture_sizescount"));
	}

	@Test
	public void cameraThatCannotOpenShowsCameraFailedAndExitEnds()
	{
		// Building without AppStart.start() leaves the camera unopened, so the failure dialog
		// appears. Pressing its button ends the app with exit status 0, which exitStatus captures.
		Robolectric.buildActivity(MainActivity.class).setup();
		assertNull(CameraState.camera);
		assertEquals("Camera Failed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertTrue(MainScreen.cameraView.attachHolder());
		assertEquals(0, AppStart.exitStatus(() -> AppStart.press(AlertDialog.BUTTON_POSITIVE)));
	}

	@Test
	public void settingsSurvivePauseResumeAndANewActivity()
	{
		MainActivity activity = AppStart.start();
		// The scene-mode button moves to index 1, night, which must come back both in CameraState
		// and in the camera's parameters.
		MainScreen.sceneModeBtn.performClick();
		EffectManager.effectParamValues[5][0] = 80;
		EffectManager.effectUnlocked[2] = true;
		EffectManager.unlockedCount = 1;
		TapjoyPoints.getInstance().b(30);
		Picture.lastSavedPath = activity.getFilesDir() + "/last.jpg";
		for (int run = 0; run < 2; run++)
		{
			AppStart.controller.pause().stop();
			// The default of false means this passes only if true was stored.
			assertTrue(activity.getSharedPreferences("all prefs", Context.MODE_PRIVATE).getBoolean("use_auto_focus", false));
			CameraState.sceneModeIndex[0] = 0;
			EffectManager.effectParamValues[5][0] = 50;
			EffectManager.effectUnlocked[2] = false;
			EffectManager.unlockedCount = 0;
			TapjoyPoints.getInstance().a("points", 0);
			Picture.lastSavedPath = null;
			// The empty array must be refilled from storage with the three picture sizes.
			Picture.pictureWidths = new int[0];
			if (run == 0)
				AppStart.controller.start().resume();
			else
				Robolectric.buildActivity(MainActivity.class).setup();

			assertEquals(1, CameraState.sceneModeIndex[0]);
			assertEquals("night", CameraState.camera.getParameters().getSceneMode());
			assertEquals(80, EffectManager.effectParamValues[5][0]);
			assertTrue(EffectManager.effectUnlocked[2]);
			assertEquals(1, EffectManager.unlockedCount);
			assertEquals(30, TapjoyPoints.getInstance().getPoints());
			assertEquals(activity.getFilesDir() + "/last.jpg", Picture.lastSavedPath);
			// A fresh start leaves the gallery button disabled; here it must be enabled because
			// the last saved path comes back.
			assertTrue(MainScreen.galleryBtn.isEnabled());
			assertEquals(3, Picture.pictureWidths.length);
		}
	}
}
