/*
 * Robolectric tests that press the shutter and then look at what lands on external storage. The
 * back camera path goes through autofocus and CameraStandIn's JPEG, while the front camera test
 * compares the saved file with the processed preview frame. The save folder follows a preference.
 */
package com.telrinex.coolcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.SoundPool;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.telrinex.coolcamerafree.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

/** Taking pictures with the shutter button. */
@RunWith(RobolectricTestRunner.class)
public class CaptureTest
{
	/**
	 * Expects exactly one .jpg in the folder under external storage, and that it is the path the
	 * app recorded last; for a missing folder listFiles returns null, so files.length throws.
	 */
	private static Bitmap saved(String folder)
	{
		File[] files = new File(Environment.getExternalStorageDirectory(), folder).listFiles();
		assertEquals(1, files.length);
		assertTrue(files[0].getName().endsWith(".jpg"));
		assertEquals(files[0].getPath(), Picture.lastSavedPath);
		return BitmapFactory.decodeFile(files[0].getPath());
	}

	@Test
	public void shutterFocusesCapturesAppliesTheEffectAndSaves()
	{
		AppStart.start();
		// Effect 9 is selected before the shot, and the checks below expect its output to agree
		// between a top row and a bottom row.
		EffectManager.selectEffect(9);
		ShadowCamera camera = Shadow.extract(CameraState.camera);
		AppStart.shoot();

		Bitmap picture = saved("DCIM/Camera");
		assertEquals(640, picture.getWidth());
		assertEquals(480, picture.getHeight());
		// In the raw scene green grows with y, about 10 at row 20 against 243 at row 459 for
		// height 480, so greens equal within 12 show the effect reached the saved file; row 459 is
		// as far from the bottom as row 20 is from the top.
		for (int x = 0; x < 640; x += 40)
			assertEquals(picture.getPixel(x, 20) >> 8 & 255, picture.getPixel(x, 459) >> 8 & 255, 12);
		assertTrue(MainScreen.galleryBtn.isEnabled());
		// soundPool is a private static field of SoundPlayer, read by reflection to check that the
		// shutter sound played.
		SoundPool sounds = ReflectionHelpers.getStaticField(SoundPlayer.class, "soundPool");
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.camera1));
		// After saving, the preview must be running again, with the app's own preview buffer
		// queued once more for frames.
		assertTrue(camera.isPreviewing());
		assertTrue(camera.getAddedCallbackBuffers().contains(MainScreen.cameraView.previewBuffer));
	}

	@Test
	public void frontCameraSavesTheProcessedPreviewFrameInTheAppsFolder() throws Exception
	{
		// Committed before the app starts, and expected to send the save to the Cool Camera folder
		// checked below.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
			.putBoolean("save_pics_in_cool_camera_folder", true).commit();
		MainActivity activity = AppStart.start();
		// Switches to the front camera; no autofocus callback is fired in this test, yet the
		// picture button is expected to save a picture matching the processed preview frame in
		// size and colour.
		MainScreen.cameraBtn.performClick();
		EffectManager.selectEffect(23);
		// Copied so that later frames cannot change the pixels compared below.
		Bitmap frame = AppStart.frame().copy(Bitmap.Config.ARGB_8888, false);
		activity.findViewById(R.id.pictureBtn).performClick();

		Bitmap picture = saved("Cool Camera");
		assertEquals(frame.getWidth(), picture.getWidth());
		assertEquals(frame.getHeight(), picture.getHeight());
		// Only the low byte (blue) of one pixel is compared, within 12, which allows for JPEG
		// loss.
		assertEquals(frame.getPixel(12, 12) & 255, picture.getPixel(12, 12) & 255, 12);
	}
}
