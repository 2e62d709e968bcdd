/*
 * Test harness that the other test classes call. start must come first: it resets static app
 * state, installs the cameras and brings MainActivity up. The input helpers used afterwards reach
 * the app only through the static MainScreen and CameraState fields that start leaves set. Camera
 * events are played by hand through Robolectric shadows, and the main looper is idled wherever a
 * posted listener has to run before results are checked. The run test prints the resulting screen
 * and writes one processed frame to a PNG file.
 */
package com.telrinex.coolcamera;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.telrinex.coolcamerafree.R;

import java.io.FileOutputStream;
import java.security.Permission;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app in its host: the camera stand-in, MainActivity through create, start and resume,
 * the surfaces' callbacks as the window would send them, and preview frames as the camera would.
 * Run alone with mvn -B test -Dtest=AppStart; the tests share its helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart
{
	/**
	 * Set by start; other tests use it to pause, stop, restart and resume the same activity.
	 */
	static ActivityController<MainActivity> controller;

	static MainActivity start()
	{
		// Each start is a new process: on the live preview, with no camera set by hand. Tests in one
		// JVM share the app's static state.
		ViewBase.mode = ViewBase.MODE_TAKE_PICTURE;
		// A new array clears any camera flags that an earlier test in the same JVM left set.
		CameraState.cameraInitialized = new boolean[3];
		// Must come before setup(), because the activity may open a camera while it is created,
		// started or resumed, and CameraStandIn.open throws for an id that was never added.
		CameraStandIn.install();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		// Runs after setup, so that the surface views already exist in MainScreen's static fields.
		surfaces();
		return controller.get();
	}

	/** Robolectric's holders never call surfaceChanged by themselves. */
	static void surfaces()
	{
		// Both holders get the root view's size, so the surfaces are sized like the whole window.
		View root = MainScreen.cameraView.getRootView();
		shadowOf(MainScreen.videoView).getFakeSurfaceHolder()
			.emitSurfaceChanged(PixelFormat.RGBA_8888, root.getWidth(), root.getHeight());
		shadowOf(MainScreen.cameraView).getFakeSurfaceHolder()
			.emitSurfaceChanged(PixelFormat.RGBA_8888, root.getWidth(), root.getHeight());
	}

	/**
	 * Hands the app preview frames in the buffer it queued until its processing thread has made a
	 * new picture, and returns that picture.
	 */
	static Bitmap frame() throws InterruptedException
	{
		// Compared by reference: the loop ends once the processing thread publishes a different
		// Bitmap object.
		Bitmap before = MainScreen.cameraView.processedBitmap;
		// At most 100 tries of 50 ms each, about 5 s, after which the old bitmap is returned
		// unchanged.
		for (int tries = 0; tries < 100 && MainScreen.cameraView.processedBitmap == before; tries++)
		{
			// The buffer is fetched again on each try, and the last one added is the one filled,
			// since that is the buffer the app queued most recently.
			ShadowCamera camera = Shadow.extract(CameraState.camera);
			List<byte[]> buffers = camera.getAddedCallbackBuffers();
			byte[] buffer = buffers.get(buffers.size() - 1);
			// Filled at the preview size CameraState reports, so the buffer must hold at least
			// width*height*3/2 bytes for NV21.
			CameraStandIn.previewFrame(buffer, CameraState.getPreviewWidth(), CameraState.getPreviewHeight());
			// Delivers the buffer to the app's preview callback; processing then happens on the
			// app's own thread, which is why the loop sleeps before checking.
			camera.invokePreviewCallback(buffer);
			Thread.sleep(50);
		}
		return MainScreen.cameraView.processedBitmap;
	}

	/** Presses the shutter on the back camera and lets the stand-in focus and capture. */
	static void shoot()
	{
		// The shadow keeps the app's autofocus callback; firing it with success lets the capture
		// go ahead, and CameraStandIn.takePicture then delivers the JPEG synchronously.
		controller.get().findViewById(R.id.pictureBtn).performClick();
		((ShadowCamera) Shadow.extract(CameraState.camera)).invokeAutoFocusCallback(true, CameraState.camera);
	}

	/** A touch on cameraView, through its touch listener; xy holds each pointer's x and y. */
	static void touch(int action, long downTime, long time, float... xy)
	{
		// Values are taken in pairs: xy = {10, 20, 30, 40} gives two pointers, (10,20) with id 0
		// and (30,40) with id 1, and an odd trailing value is ignored.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++)
		{
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// After coords come metaState 0, buttonState 0, x and y precision 1, deviceId 0, edgeFlags
		// 0, source 0 and flags 0; the action is passed as is, so a multi-pointer action must
		// already carry its pointer index bits.
		MainScreen.cameraView.dispatchTouchEvent(
			MotionEvent.obtain(downTime, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	/**
	 * A swipe is a down, one move at the midpoint 10 ms later and an up at 20 ms, all sharing one
	 * down time; for example, 0,0 to 100,40 passes through 50,20.
	 */
	static void swipe(float fromX, float fromY, float toX, float toY)
	{
		long time = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, time, time, fromX, fromY);
		touch(MotionEvent.ACTION_MOVE, time, time + 10, (fromX + toX) / 2, (fromY + toY) / 2);
		touch(MotionEvent.ACTION_UP, time, time + 20, toX, toY);
		// Runs whatever the gesture handling posted to the main looper before the caller checks
		// results.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses a button of the dialog on screen and lets the main looper run its listener. */
	static void press(int button)
	{
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs task with System.exit turned into a SecurityException, and returns the exit status. */
	static int exitStatus(Runnable task)
	{
		// Any exit call becomes a SecurityException that carries the status as its message;
		// checkPermission is left empty so every other check passes and the test keeps running.
		System.setSecurityManager(new SecurityManager()
		{
			@Override
			public void checkExit(int status)
			{
				throw new SecurityException(Integer.toString(status));
			}

			@Override
			public void checkPermission(Permission permission)
			{
			}
		});
		try
		{
			task.run();
		}
		catch (SecurityException e)
		{
			// Turns the message back into the status, so System.exit(2) returns 2; a
			// SecurityException from any other source, with a message that isn't a number, fails
			// here with NumberFormatException.
			return Integer.parseInt(e.getMessage());
		}
		finally
		{
			// Removed in finally, so later tests run without the exit trap whether the task
			// exited, threw or returned.
			System.setSecurityManager(null);
		}
		// Reached only when the task returned normally; fail throws, so the return after it never
		// runs.
		fail("no exit");
		return -1;
	}

	/**
	 * Walks the view tree depth first and appends each ImageButton's resource entry name, marking
	 * disabled ones; other leaf views are skipped, and an ImageButton without an id would make
	 * getResourceEntryName throw.
	 */
	private static void listButtons(View view, StringBuilder out)
	{
		if (view instanceof ImageButton)
			out.append(' ').append(view.getResources().getResourceEntryName(view.getId()))
				.append(view.isEnabled() ? "" : " (disabled)");
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				listButtons(((ViewGroup) view).getChildAt(i), out);
	}

	/** Starts the app, runs the preview for a second, prints the screen and writes the frame. */
	@Test
	public void run() throws Exception
	{
		start();
		long started = System.currentTimeMillis();
		// Feeds frames for 1100 ms of wall time and asserts that each wait produced a bitmap, so
		// the screen printed below comes from a preview that has run for over a second.
		while (System.currentTimeMillis() - started < 1100)
			assertNotNull(frame());
		Bitmap frame = frame();

		StringBuilder buttons = new StringBuilder("Buttons:");
		listButtons(MainScreen.cameraView.getRootView(), buttons);
		System.out.println("Effect: " + MainScreen.filter.getText() + "    " + MainScreen.framerate.getText());
		System.out.println("Hint: " + (MainScreen.hint.getVisibility() == View.VISIBLE ? MainScreen.hint.getText() : "hidden"));
		System.out.println(buttons);
		System.out.println("Preview " + CameraState.getPreviewWidth() + "x" + CameraState.getPreviewHeight()
			+ ", processed frame written to target/frame.png");
		// The target folder must already exist, or FileOutputStream throws.
		frame.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/frame.png"));
	}
}
