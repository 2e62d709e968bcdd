/*
 * Holds capture and editing state in static fields and drives taking and saving pictures.
 * takePicture chooses one of three paths. For a camera id above 0 it saves the current processed
 * preview frame after a one-second pause. With autofocus off it calls capturePhoto at once;
 * otherwise it starts autofocus and marks waitingForFocus. Both save methods write a JPEG at
 * quality 70 into a folder chosen by a setting, record its path in lastSavedPath and enable the
 * gallery button, and they report failures as a toast.
 */
package com.telrinex.coolcamera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.telrinex.coolcamera.prefs.SettingsStore;

public class Picture extends Activity
{
	private static Camera.PictureCallback pictureCallback = new PictureSaver();
	private static Camera.AutoFocusCallback autoFocusCallback = new AutoFocusListener();
	static Matrix displayMatrix;
	static Matrix rotationMatrix;
	/**
	 * Image being edited, set from a gallery pick in MainActivity and drawn by ViewBase in edit
	 * mode.
	 */
	public static Bitmap sourceBitmap;
	public static Bitmap capturedBitmap;
	public static Bitmap decodedPicture;
	public static String sourcePath;
	public static int pictureWidths[];
	public static int pictureHeights[];
	private static Bitmap scratchBitmap;
	/**
	 * While true, ViewBase drops preview frames and CameraView.processBitmap reinitializes on each
	 * call.
	 */
	public static boolean takingPicture = false;
	public static boolean waitingForFocus = false;
	public static String lastSavedPath = null;
	public static int rotation = 0;
	public static boolean showOriginal = false;
	public static boolean useAutoFocus = true;
	/**
	 * Pixel budget for picked images: above 640*480 = 307200 pixels, MainActivity scales the image
	 * down.
	 */
	public static int targetWidth = 640;
	public static int targetHeight = 480;

	public static void takePicture()
	{
		Log.v("coolcamera", "takePicture");
		// A call made during a capture or a focus wait is ignored, so repeated taps cannot start a
		// second capture.
		if (!takingPicture && !waitingForFocus)
		{
			synchronized (CameraView.class)
			{
				takingPicture = true;

				if (CameraState.currentCameraId > 0) // Secondary camera: save the current preview frame
				{
				    SettingsStore.capturePreview = true;
					SoundPlayer.playSound(SoundPlayer.SOUND_SHUTTER);
					// capturePreview stays true through the sleep and the save, which tells
					// saveCapturedPicture to use the view's processedBitmap instead of
					// capturedBitmap.
					try { Thread.sleep(1000); }
					catch (InterruptedException e) {e.printStackTrace(); }
					saveCapturedPicture();
					SettingsStore.capturePreview = false;
					takingPicture = false;
				}
				else if (!useAutoFocus)
					capturePhoto();
				else
				{
					// takingPicture is cleared during the focus wait, so waitingForFocus alone
					// blocks new calls until it is reset.
					waitingForFocus = true;
					takingPicture = false;
					CameraState.camera.autoFocus(autoFocusCallback);
				}
			}
		}
	}

	/**
	 * Applies the current effect to sourceBitmap and saves the result. A mutable copy goes through
	 * processBitmap, which recycles its input, so sourceBitmap itself survives. A null fileName
	 * becomes the current time in yyyy-MM-dd HH.mm.ss form plus .jpg.
	 */
	public static void saveNamedPicture(String fileName)
	{
		try
		{
			Log.v("coolcamera", "BitmapFactory.decodeByteArray");
			File dstDir = new File( SettingsStore.savePicsInCoolCameraFolder ?
									(Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+"Cool Camera") :
									(Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+"DCIM/Camera"));
			dstDir.mkdirs();
			File file = new File(dstDir, (fileName==null)? (((new SimpleDateFormat(("yyyy-MM-dd HH.mm.ss"))).format(new Date())) + ".jpg") : (fileName + ".jpg"));
			// lastSavedPath is set before anything is written, so it names the file even if
			// writing then fails.
			lastSavedPath = file.getPath();
			FileOutputStream out = new FileOutputStream(file);
			Log.v("coolcamera", sourceBitmap.getWidth()+" "+sourceBitmap.getHeight());
			Bitmap tempBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
			Bitmap bitmap = MainScreen.cameraView.processBitmap(tempBitmap, tempBitmap.getWidth(), tempBitmap.getHeight());
			bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
			MainScreen.enableButton(MainScreen.galleryBtn);
			out.close();
			MainScreen.showToast("Image saved.");
			Log.v("coolcamera", "saved. ");
		}
		catch (Exception e)
		{
		    Log.v("coolcamera", "Saving picture failed. "+e.getMessage());
			MainScreen.showToast("Saving picture failed. "+e.getMessage());
		}
	}

	public static void saveCapturedPicture()
	{
		try
		{
			Log.v("coolcamera", "BitmapFactory.decodeByteArray");
			File dstDir = new File( SettingsStore.savePicsInCoolCameraFolder ?
									(Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+"Cool Camera") :
									(Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+"DCIM/Camera"));
			dstDir.mkdirs();
			File file = new File(dstDir, ((new SimpleDateFormat(("yyyy-MM-dd HH.mm.ss"))).format(new Date())) + ".jpg");
			lastSavedPath = file.getPath();
			FileOutputStream out = new FileOutputStream(file);
			// Set so that the next preview frame reinitializes, after processBitmap may have
			// resized native state for the captured image.
			CameraView.forceReinit = true;

			if (SettingsStore.capturePreview)
				scratchBitmap = MainScreen.cameraView.processedBitmap;
			else
				scratchBitmap = MainScreen.cameraView.processBitmap(capturedBitmap, capturedBitmap.getWidth(),
																	capturedBitmap.getHeight());

			// The bitmap is rotated with filtering; a 90 or 270 degree matrix swaps its width and
			// height.
			Bitmap bm = Bitmap.createBitmap(scratchBitmap, 0, 0, scratchBitmap.getWidth(), scratchBitmap.getHeight(), rotationMatrix, true);
			bm.compress(Bitmap.CompressFormat.JPEG, 70, out);
			MainScreen.enableButton(MainScreen.galleryBtn);
			out.close();
			scratchBitmap.recycle();
			bm.recycle();
			MainScreen.showToast("Image saved.");
			Log.v("coolcamera", "Picture taken. ");
		}
		catch (Exception e)
		{
		    Log.v("coolcamera", "Picture taking failed. "+e.getMessage());
			MainScreen.showToast("Picture taking failed. "+e.getMessage());
		}
	}

	/**
	 * Builds a new matrix that rotates by Picture.rotation degrees about the origin; the static
	 * rotationMatrix field is left unchanged.
	 */
	public static Matrix createRotationMatrix()
	{
		Matrix rotationMatrix = new Matrix();
		rotationMatrix.setRotate(Picture.rotation);
		return rotationMatrix;
	}

	/**
	 * Plays the shutter sound, replaces the buffered preview callback with a plain one on the
	 * view, frees the preview buffers and mutes the volume before capturing. Raw and shutter
	 * callbacks are null, so only pictureCallback receives data, as a JPEG.
	 */
	static void capturePhoto()
	{
		SoundPlayer.playSound(SoundPlayer.SOUND_SHUTTER);
		CameraState.camera.setPreviewCallback(MainScreen.cameraView);
		MainScreen.cameraView.releaseBuffers();
		SoundPlayer.muteSystemVolume();
		System.gc();
		CameraState.camera.takePicture(null, null, pictureCallback);
	}
}
