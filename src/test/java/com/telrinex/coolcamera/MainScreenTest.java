/*
 * Tests of the main screen: what starting it sets up, processed preview frames and the frame rate,
 * a slider driving the next frame, and touch gestures for the controls and zoom. Frames and
 * touches go through the AppStart helpers, and the results are read from the static fields of
 * MainScreen, CameraState and EffectManager.
 */
package com.telrinex.coolcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.AdView;
import com.telrinex.coolcamerafree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;

/** The main screen's start, live preview, sliders and gestures. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest
{
	@Test
	public void startOpensTheCameraAndStartsThePreview()
	{
		MainActivity activity = AppStart.start();
		ShadowCamera camera = Shadow.extract(CameraState.camera);
		assertTrue(camera.isPreviewing());
		// The preview buffer must be queued with the camera, or no preview callbacks would arrive.
		assertTrue(camera.getAddedCallbackBuffers().contains(MainScreen.cameraView.previewBuffer));
		assertEquals("Normal", MainScreen.filter.getText().toString());
		assertEquals(View.VISIBLE, MainScreen.hint.getVisibility());
		assertTrue(((ViewGroup) activity.findViewById(R.id.adLayout)).getChildAt(0) instanceof AdView);
		assertEquals(50, EffectManager.effectParamValues[5][0]);
		assertEquals(2, CameraState.numberOfCameras);
		assertEquals(320, CameraState.getPreviewWidth());
		assertTrue(MainScreen.colorBtn.isEnabled());
		// No picture has been saved yet, so the gallery has nothing to open.
		assertFalse(MainScreen.galleryBtn.isEnabled());
	}

	@Test
	public void previewFramesComeBackProcessedAndAreCounted() throws Exception
	{
		AppStart.start();
		EffectManager.selectEffect(23);
		Bitmap frame = AppStart.frame();
		int width = CameraState.getPreviewWidth(), height = CameraState.getPreviewHeight();
		assertEquals(width, frame.getWidth());
		// With the pixelated effect, pixels (8,8) and (15,15) fall in one block, so they must
		// match, while differing from the raw scene.
		assertEquals(frame.getPixel(8, 8), frame.getPixel(15, 15));
		assertNotEquals(CameraStandIn.scene(8, 8, width, height), frame.getPixel(8, 8));

		long start = System.currentTimeMillis();
		// Frames are pushed for 1.2 seconds so the counter has a full second to report a rate
		// above zero, written as digits followed by " fps ".
		while (System.currentTimeMillis() - start < 1200)
			AppStart.frame();
		assertTrue(MainScreen.framerate.getText().toString(), MainScreen.framerate.getText().toString().matches("[1-9][0-9]* fps "));

		MainScreen.cameraView.releaseBuffers();
		assertEquals(width, AppStart.frame().getWidth());
		// 480×960 bytes is 480×640×3/2, a full 4:2:0 frame; a size other than the preview's must
		// still come back whole after the buffers are released.
		assertEquals(640, MainScreen.cameraView.processBytes(new byte[480 * 960], 480, 640).getHeight());
	}

	@Test
	public void sliderStoresItsValueAndTheNextFrameUsesIt() throws Exception
	{
		AppStart.start();
		EffectManager.selectEffect(26);
		assertEquals("brightness", MainScreen.seekBarLabels[0].getText().toString());
		int before = AppStart.frame().getPixel(10, 10) & 255;
		for (int i = 0; i < 20; i++)
			MainScreen.seekBars[0].dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		assertTrue(MainScreen.seekBars[0].getProgress() > 60);
		assertEquals(MainScreen.seekBars[0].getProgress(), EffectManager.effectParamValues[26][0]);
		// Only the slider that was moved is stored; the second one stays at 50.
		assertEquals(50, EffectManager.effectParamValues[26][1]);
		assertTrue((AppStart.frame().getPixel(10, 10) & 255) > before);
	}

	@Test
	public void doubleTapTogglesTheControlsAndPinchZooms()
	{
		AppStart.start();
		// Two taps 150 ms apart form a double tap. The first pair hides the camera button and the
		// second shows it again.
		for (int tap = 0; tap < 2; tap++)
		{
			long time = android.os.SystemClock.uptimeMillis();
			AppStart.touch(MotionEvent.ACTION_DOWN, time, time, 300, 300);
			AppStart.touch(MotionEvent.ACTION_UP, time, time + 50, 300, 300);
			AppStart.touch(MotionEvent.ACTION_DOWN, time + 150, time + 150, 300, 300);
			AppStart.touch(MotionEvent.ACTION_UP, time + 150, time + 200, 300, 300);
			assertEquals(tap == 0 ? View.GONE : View.VISIBLE, MainScreen.cameraBtn.getVisibility());
		}

		long time = android.os.SystemClock.uptimeMillis();
		AppStart.touch(MotionEvent.ACTION_DOWN, time, time, 300, 300);
		// The action code carries pointer index 1 in its pointer-index bits, so a second finger
		// goes down at x 400.
		AppStart.touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, time, time + 10, 300, 300, 400, 300);
		// The fingers spread from 100 to 200 pixels apart, which sets zoom 3. Repeating the same
		// positions keeps 3, so the zoom follows the distance between the fingers and doesn't add
		// up per move.
		AppStart.touch(MotionEvent.ACTION_MOVE, time, time + 20, 250, 300, 450, 300);
		assertEquals(3, CameraState.camera.getParameters().getZoom());
		AppStart.touch(MotionEvent.ACTION_MOVE, time, time + 30, 250, 300, 450, 300);
		assertEquals(3, CameraState.camera.getParameters().getZoom());
	}
}
