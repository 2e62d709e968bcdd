/*
 * Provides the camera hardware for Robolectric tests by shadowing android.hardware.Camera. install
 * registers two cameras and writes their supported value lists. The static scene function is the
 * single image source behind both the preview frames and the captured picture, so tests can
 * compare preview output with saved JPEGs. open and takePicture replace the shadow's own
 * behaviour.
 */
package com.telrinex.coolcamera;

import android.graphics.Bitmap;
import android.hardware.Camera;

import java.io.ByteArrayOutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

/**
 * The camera stand-in (a device): Robolectric's camera shadow with a back and a front camera that
 * report colour effects, scene modes, white balances, flash modes, several preview and picture
 * sizes and a zoom range. A camera never added fails to open, and takePicture delivers a JPEG of
 * a picture made here, as a sensor would.
 */
@Implements(Camera.class)
public class CameraStandIn extends ShadowCamera
{
	/**
	 * The Camera this shadow belongs to, injected by Robolectric; takePicture reads its current
	 * picture size.
	 */
	@RealObject
	private Camera camera;

	/** Adds the back (id 0) and front (id 1) cameras with their parameters. */
	static void install()
	{
		for (int id = 0; id < 2; id++)
		{
			Camera.CameraInfo info = new Camera.CameraInfo();
			info.facing = id;
			info.orientation = id == 0 ? 90 : 270;
			ShadowCamera.addCameraInfo(id, info);

			// Each camera is opened once only to write its parameters, then released so the app
			// can open it.
			Camera device = Camera.open(id);
			Camera.Parameters parameters = device.getParameters();
			// Values are comma-separated lists in the camera parameter format, which the
			// getSupported getters parse.
			parameters.set("effect-values", "none,mono,negative,sepia");
			parameters.set("scene-mode-values", "auto,night,portrait,landscape");
			parameters.set("whitebalance-values", "auto,daylight,cloudy-daylight,fluorescent");
			parameters.set("preview-size-values", "1280x720,640x480,320x240,960x720,800x480");
			parameters.set("picture-size-values", "2048x1536,1600x1200,1024x768,640x480,320x240");
			parameters.set("zoom-supported", "true");
			parameters.set("max-zoom", "30");
			parameters.set("zoom", "0");
			device.setParameters(parameters);
			device.release();
		}
	}

	/** The scene the sensor sees: colour gradients with a dark bar, ARGB. */
	static int scene(int x, int y, int width, int height)
	{
		// Red rises and blue falls from left to right, and green rises from top to bottom; for
		// width 640 and x = 320, red is 127 and blue is 128.
		int red = 255 * x / width, green = 255 * y / height, blue = 255 - red;
		// Pixels strictly between a third and a half of the width have each channel divided by 4,
		// which forms the dark bar; for width 640 that is x from 214 to 319.
		if (x > width / 3 && x < width / 2)
			return 0xff000000 | (red / 4 << 16) | (green / 4 << 8) | blue / 4;
		return 0xff000000 | (red << 16) | (green << 8) | blue;
	}

	static Bitmap picture(int width, int height)
	{
		// Row-major ARGB at index y * width + x, matching createBitmap with a stride equal to the
		// width.
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++)
				pixels[y * width + x] = scene(x, y, width, height);
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}

	/** Fills frame with the scene as an NV21 preview frame (full-range BT.601). */
	static void previewFrame(byte[] frame, int width, int height)
	{
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++)
			{
				int c = scene(x, y, width, height), r = c >> 16 & 255, g = c >> 8 & 255, b = c & 255;
				// The luma plane comes first, one byte per pixel, rounded; pure white gives 255.
				frame[y * width + x] = (byte) Math.round(0.299 * r + 0.587 * g + 0.114 * b);
				// Chroma is subsampled 2x2: only the top-left pixel of each block sets that
				// block's shared pair.
				if (x % 2 == 0 && y % 2 == 0)
				{
					// NV21 puts one interleaved V,U pair per 2x2 block after the luma plane, with
					// row y/2 starting at width*height + (y/2)*width and the even x as the pair's
					// offset in that row; in a 4x4 frame, pixel (2,2) writes bytes 22 and 23.
					int uv = width * height + y / 2 * width + x;
					// V comes first, as NV21 requires; Math.min caps a rounded 256 (from 255.5) at
					// 255, and the byte cast stores values above 127 as negative bytes that read
					// back as unsigned.
					frame[uv] = (byte) Math.min(255, Math.round(128 + 0.5 * r - 0.418688 * g - 0.081312 * b));
					frame[uv + 1] = (byte) Math.min(255, Math.round(128 - 0.168736 * r - 0.331264 * g + 0.5 * b));
				}
			}
	}

	/** A camera that was never added can't be opened, as on a device without it. */
	@Implementation
	protected static Camera open(int cameraId)
	{
		// getNumberOfCameras counts the infos that install added, so ids 0 and 1 open and id 2
		// throws.
		if (cameraId >= Camera.getNumberOfCameras())
			throw new RuntimeException("Fail to connect to camera service");
		return ShadowCamera.open(cameraId);
	}

	@Implementation
	protected static Camera open()
	{
		// The no-argument form opens the back camera, id 0, through the check above.
		return open(0);
	}

	@Implementation
	protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
		Camera.PictureCallback jpeg)
	{
		// Uses whatever picture size the app last set on this camera, so the JPEG has the app's
		// chosen size.
		Camera.Size size = camera.getParameters().getPictureSize();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A JPEG at quality 90; only the jpeg callback is called, and synchronously, while shutter
		// and raw are ignored, so a null jpeg callback would throw.
		picture(size.width, size.height).compress(Bitmap.CompressFormat.JPEG, 90, out);
		jpeg.onPictureTaken(out.toByteArray(), camera);
	}
}
