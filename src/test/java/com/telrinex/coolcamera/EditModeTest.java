/*
 * Robolectric tests of edit mode, where a saved or picked picture replaces the live preview. They
 * enter it through the gallery button or a pick result, then check the button icons, effects drawn
 * over Picture.sourceBitmap, apply and undo, rotation, saving, saving every effect, sharing and
 * going back to the preview. Because effects run on the app's processing thread, results are read
 * through shownAfter, which waits until the shown bitmap stops changing. MediaProvider answers the
 * media store query that turns a picked content URI into a file path.
 */
package com.telrinex.coolcamera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.ImageButton;

import com.telrinex.coolcamerafree.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

/** Opening pictures from the gallery button and the gallery, and editing them. */
@RunWith(RobolectricTestRunner.class)
public class EditModeTest
{
	/** The gallery's media provider (the host): answers the DATA column with the picture made here. */
	public static class MediaProvider extends ContentProvider
	{
		/**
		 * Set by the test before the provider is queried; every query returns this one value.
		 */
		static String path;

		@Override
		public boolean onCreate()
		{
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] arguments, String order)
		{
			// One row whatever the URI or selection; addRow throws unless the projection has
			// exactly one column, so the app must ask for a single column.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		@Override
		public String getType(Uri uri)
		{
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values)
		{
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] arguments)
		{
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] arguments)
		{
			return 0;
		}
	}

	/**
	 * Runs action and returns a copy of the picture that the processing thread shows next. An
	 * action can wake the thread twice, so the picture counts once it has stayed for five polls.
	 */
	private static Bitmap shownAfter(Runnable action) throws InterruptedException
	{
		Bitmap before = MainScreen.cameraView.processedBitmap;
		action.run();
		Bitmap shown = before;
		// Up to 500 polls of 20 ms each, about 10 s; quiet counts consecutive polls that see the
		// same new bitmap, one other than the bitmap from before the action, while the thread is
		// not busy.
		for (int i = 0, quiet = 0; i < 500 && quiet < 5; i++)
		{
			Thread.sleep(20);
			Bitmap now = MainScreen.cameraView.processedBitmap;
			// Any change, or a busy thread, resets quiet to 0; a bitmap that first appears at poll
			// 3 ends the loop at poll 8 if the thread stays idle.
			quiet = now != before && now == shown && !ViewBase.threadBusy ? quiet + 1 : 0;
			shown = now;
		}
		// If time runs out, the last bitmap seen is returned anyway, even the one from before the
		// action; the copy keeps its pixels from changing under the caller.
		return shown.copy(Bitmap.Config.ARGB_8888, false);
	}

	private static int[] pixels(Bitmap bitmap)
	{
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		// The stride equals the width, so pixel (x, y) sits at y * width + x; tests use this to
		// compare whole images with assertArrayEquals.
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		return pixels;
	}

	private static int icon(Activity activity, int button)
	{
		// Returns the resource id the button's drawable was created from, so icons are compared by
		// id.
		return shadowOf(((ImageButton) activity.findViewById(button)).getDrawable()).getCreatedFromResId();
	}

	/** Takes a picture and opens it with the gallery button. */
	private static MainActivity openSavedPicture() throws InterruptedException
	{
		MainActivity activity = AppStart.start();
		// frame() runs first so the preview pipeline is working when the shutter is pressed.
		AppStart.frame();
		AppStart.shoot();
		// The gallery button opens the saved picture, which appears through the processing thread,
		// so the result is awaited with shownAfter.
		shownAfter(MainScreen.galleryBtn::performClick);
		return activity;
	}

	@Test
	public void galleryButtonOpensTheLastPictureInEditMode() throws Exception
	{
		MainActivity activity = openSavedPicture();
		assertEquals(ViewBase.MODE_EDIT, ViewBase.mode);
		assertEquals(R.drawable.save, icon(activity, R.id.pictureBtn));
		assertEquals(R.drawable.apply, icon(activity, R.id.cameraBtn));
		assertEquals(R.drawable.share, icon(activity, R.id.colorBtn));
		assertFalse(MainScreen.flashBtn.isEnabled());
		assertEquals(640, Picture.sourceBitmap.getWidth());

		// Effect 9 makes row 10 and row 469 (479 - 10) equal in the output while they differ in
		// the source, which shows the effect was drawn on the shown bitmap and the source was left
		// unchanged.
		Bitmap mirrored = shownAfter(() -> EffectManager.selectEffect(9));
		assertEquals(mirrored.getPixel(100, 10), mirrored.getPixel(100, 469));
		assertFalse(Picture.sourceBitmap.getPixel(100, 10) == Picture.sourceBitmap.getPixel(100, 469));
	}

	@Test
	public void galleryButtonHandsThePictureToAViewerWhenNotShownInside()
	{
		// With show_pic_inside false, the gallery button is expected to start an outside viewer
		// and leave the app in picture mode.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
			.putBoolean("show_pic_inside", false).commit();
		MainActivity activity = AppStart.start();
		AppStart.shoot();
		MainScreen.galleryBtn.performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("file://" + Picture.lastSavedPath, intent.getDataString());
		assertEquals("image/*", intent.getType());
		assertEquals(ViewBase.MODE_TAKE_PICTURE, ViewBase.mode);
	}

	@Test
	public void chooseButtonPicksAPictureAndOpensItScaled() throws Exception
	{
		MainActivity activity = AppStart.start();
		activity.findViewById(R.id.chooseBtn).performClick();
		// The pick request goes out with request code 1; the receiveResult calls below answer that
		// same request.
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(1, request.requestCode);
		Intent pick = request.intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());

		File file = new File(activity.getFilesDir(), "picked.jpg");
		MediaProvider.path = file.getPath();
		// Registers MediaProvider under the media store authority, so the app's query of the
		// picked URI returns MediaProvider.path.
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		// 7 is any row id, since the provider ignores the URI.
		Intent picked = new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7"));
		// The first result arrives while the file does not exist yet, so the app must stay in
		// picture mode; the activity is paused and stopped around each result, as it would be
		// while the picker was on top.
		AppStart.controller.pause().stop();
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, picked);
		AppStart.controller.restart().resume();
		assertEquals(ViewBase.MODE_TAKE_PICTURE, ViewBase.mode);

		// Now the file exists: a 1280x960 JPEG of the scene, which the app is expected to open
		// scaled to 640x480, half of each side.
		CameraStandIn.picture(1280, 960).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(file));
		AppStart.controller.pause().stop();
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, picked);
		// The picked picture appears around resume, so shownAfter wraps both restart and resume.
		Bitmap shown = shownAfter(() -> AppStart.controller.restart().resume());
		assertEquals(ViewBase.MODE_EDIT, ViewBase.mode);
		assertEquals(file.getPath(), Picture.sourcePath);
		assertEquals(640, Picture.sourceBitmap.getWidth());
		assertEquals(480, Picture.sourceBitmap.getHeight());
		assertEquals(640, shown.getWidth());
		assertEquals(R.drawable.undo, icon(activity, R.id.sceneModeBtn));
	}

	@Test
	public void applyStacksUndoTogglesRotateTurnsAndSaveWrites() throws Exception
	{
		MainActivity activity = openSavedPicture();
		// Effect 26 with its first seek bar moved 20 steps right by key events; the checks below
		// only need the applied result to raise green at (10, 10).
		EffectManager.selectEffect(26);
		shownAfter(() -> {
			for (int i = 0; i < 20; i++)
				MainScreen.seekBars[0].dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		});
		int original = Picture.sourceBitmap.getPixel(10, 10) >> 8 & 255;
		// The camera button applies the current effect into the source, so two presses compound
		// and green at (10, 10) must rise each time.
		shownAfter(MainScreen.cameraBtn::performClick);
		int once = Picture.sourceBitmap.getPixel(10, 10) >> 8 & 255;
		Bitmap processed = shownAfter(MainScreen.cameraBtn::performClick);
		assertTrue(original < once && once < (Picture.sourceBitmap.getPixel(10, 10) >> 8 & 255));

		// The source pixels are read before the undo press, when they hold two applies; since the
		// view shows the effect over the source, undoing one apply should show exactly those
		// pixels.
		assertArrayEquals(pixels(Picture.sourceBitmap), pixels(shownAfter(MainScreen.sceneModeBtn::performClick)));
		// A second press restores the twice-applied source, so the view matches the image shown
		// after the second apply: the button toggles.
		assertArrayEquals(pixels(processed), pixels(shownAfter(MainScreen.sceneModeBtn::performClick)));

		// Rotate in edit mode turns the source bitmap itself, from 640x480 to 480x640.
		shownAfter(activity.findViewById(R.id.rotateBtn)::performClick);
		assertEquals(480, Picture.sourceBitmap.getWidth());
		assertEquals(640, Picture.sourceBitmap.getHeight());

		String before = Picture.lastSavedPath;
		// In edit mode the picture button writes a new file rather than overwriting the last one.
		activity.findViewById(R.id.pictureBtn).performClick();
		assertFalse(before.equals(Picture.lastSavedPath));
		assertEquals("Image saved", ShadowToast.getTextOfLatestToast());
		Bitmap saved = BitmapFactory.decodeFile(Picture.lastSavedPath);
		assertEquals(480, saved.getWidth());
		// The saved file carries the effect over the source: its red at (10, 10) must exceed the
		// source's by more than 20.
		assertTrue((saved.getPixel(10, 10) >> 16 & 255) > (Picture.sourceBitmap.getPixel(10, 10) >> 16 & 255) + 20);
	}

	@Test
	public void saveAllWritesOnePicturePerEffectShareSendsItAndBackReturnsToThePreview() throws Exception
	{
		MainActivity activity = openSavedPicture();
		// A long press on the save button writes one file per effect, named i plus the effect
		// index, into the folder of the last saved picture.
		activity.findViewById(R.id.pictureBtn).performLongClick();
		File folder = new File(Picture.lastSavedPath).getParentFile();
		for (int effect : new int[] { 0, 3, 5, 8, 9, 10, 13, 14, 21, 23, 26 })
			assertTrue(new File(folder, "i" + effect + ".jpg").exists());
		// Index 1 is expected to have no file, so not every index gets one.
		assertFalse(new File(folder, "i1.jpg").exists());
		assertEquals("All images saved!", ShadowToast.getTextOfLatestToast());

		MainScreen.colorBtn.performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.parse("file://" + Picture.lastSavedPath), send.getParcelableExtra(Intent.EXTRA_STREAM));

		// In edit mode, back returns to the preview instead of finishing the activity, and the
		// camera preview starts again.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(ViewBase.MODE_TAKE_PICTURE, ViewBase.mode);
		assertEquals(R.drawable.camera, icon(activity, R.id.pictureBtn));
		assertTrue(((ShadowCamera) Shadow.extract(CameraState.camera)).isPreviewing());
		assertFalse(activity.isFinishing());
		// Shows that processed preview frames flow again, although frame() hands back the old
		// bitmap rather than failing if none arrive.
		AppStart.frame();
	}
}
