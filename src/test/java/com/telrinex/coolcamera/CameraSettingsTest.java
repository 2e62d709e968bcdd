/*
 * Robolectric tests of the main screen's camera setting controls, checked through the parameters
 * the app writes to the camera shadow, the rotation state in CameraState and the switch to the
 * front camera.
 */
package com.telrinex.coolcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Looper;
import android.widget.ImageButton;

import com.telrinex.coolcamerafree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

/** The camera settings on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingsTest
{
	@Test
	public void settingButtonsCycleOnClickAndChooseOnLongPress()
	{
		AppStart.start();
		// The arrays are parallel: index i pairs a button with its parameter key, the value one
		// click should give and the value the last list row should give.
		ImageButton[] buttons = { MainScreen.sceneModeBtn, MainScreen.colorBtn, MainScreen.whiteBtn, MainScreen.flashBtn };
		String[] keys = { "scene-mode", "effect", "whitebalance", "flash-mode" };
		// One click moves one step on from the first value in CameraStandIn's lists; effects are
		// none,mono,..., so a click gives mono.
		String[] next = { "night", "mono", "daylight", "on" };
		String[] chosen = { "landscape", "sepia", "fluorescent", "off" };
		for (int i = 0; i < buttons.length; i++)
		{
			buttons[i].performClick();
			assertEquals(next[i], CameraState.camera.getParameters().get(keys[i]));
			buttons[i].performLongClick();
			ShadowAlertDialog list = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
			// Scene, colour and white balance list the four values CameraStandIn reports, while
			// the flash list (i == 3) is expected to have three rows.
			assertEquals(4 - (i == 3 ? 1 : 0), list.getItems().length);
			// Choosing the last row, for example landscape for scenes, checks that the row index
			// maps to the right mode.
			list.clickOnItem(list.getItems().length - 1);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(chosen[i], CameraState.camera.getParameters().get(keys[i]));
		}
		// 3 is landscape's position in CameraStandIn's scene list, auto,night,portrait,landscape.
		assertEquals(3, CameraState.sceneModeIndex[0]);
		assertEquals("Flash mode on", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void previewSizeAndRotationCycle()
	{
		MainActivity activity = AppStart.start();
		Camera.Size before = CameraState.camera.getParameters().getPreviewSize();
		MainScreen.previewSizeBtn.performClick();
		Camera.Size after = CameraState.camera.getParameters().getPreviewSize();
		// Comparing only the width is enough here, because each neighbouring pair in
		// CameraStandIn's preview size list differs in width, including 800 wrapping back to 1280.
		assertTrue(before.width != after.width);
		assertEquals(after.width, CameraState.getPreviewWidth());
		// After the size change the preview must be running again.
		assertTrue(((ShadowCamera) Shadow.extract(CameraState.camera)).isPreviewing());

		// Eight clicks take rotationMode through 1 to 7 and back to 0, and userRotation is the
		// mode halved times 90: mode 5 gives 180 and mode 7 gives 270.
		for (int state = 1; state <= 8; state++)
		{
			activity.findViewById(R.id.rotateBtn).performClick();
			assertEquals(state % 8, CameraState.rotationMode[0]);
			assertEquals(state % 8 / 2 * 90, CameraState.userRotation[0]);
		}
	}

	@Test
	public void switchOpensTheFrontCameraWithItsOrientationHint()
	{
		AppStart.start();
		MainScreen.cameraBtn.performClick();
		// Id 1 is CameraStandIn's front camera, whose info orientation was set to 270.
		assertEquals(1, CameraState.currentCameraId);
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		assertEquals(270, CameraState.sensorOrientation[1]);
		assertEquals("Orientation", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertTrue(((ShadowCamera) Shadow.extract(CameraState.camera)).isPreviewing());
	}
}
