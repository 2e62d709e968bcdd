/*
 * Converts camera frames and stored bitmaps into effect-processed ARGB bitmaps by passing pixel
 * buffers to a native library, with the active effect and its six parameters read from
 * EffectManager. Both entry points remember the last width and height and reallocate native state
 * and Java buffers only when the size changes or a reinit is forced. Frames of the same size reuse
 * the same arrays. processBytes takes raw preview bytes; processBitmap takes a decoded bitmap and
 * recycles it.
 */
package com.telrinex.coolcamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;

class CameraView extends ViewBase
{
	private byte frameBuffer[] = null;

	private int lastWidth = 0;
	private int lastHeight = 0;

	/**
	 * Set by other classes so that the next call reinitializes even when the size is unchanged;
	 * only processBytes clears it again.
	 */
	public static boolean forceReinit = false;
	private int pixels[] = null;

	/** This is a load-time check to see if we can load native library. */
	static
	{
		try
		{
			Log.i("coolcamera", "Trying to load native_process_frame");
			// If loading fails, only a warning is logged, so the class still loads; the first
			// native call then throws UnsatisfiedLinkError.
			System.loadLibrary("native_process_frame");
		}
		catch (UnsatisfiedLinkError ule)
		{
			Log.e("TAG", "WARNING: Could not load native_process_frame");
		}
	}

	public  native void	NativeInitialize(int sourceRotation, int width, int height);
	public  native void	NativeProcessFrame(int effectId, byte[] frameData, int pixels[],
										   int param1, int param2, int param3, int param4, int param5, int param6);

	public CameraView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected final Bitmap processBitmap(Bitmap frameBitmap, int width, int height)
	{
		// Unlike processBytes, this path also reinitializes on every call while a picture is being
		// taken.
		if ((width!=lastWidth) || (height!=lastHeight) || (Picture.takingPicture) || (forceReinit))
		{
			Log.v("coolcamera", "Initialize");
			this.width = width;
			this.height = height;
			NativeInitialize(1, width, height);
			lastWidth = width;
			lastHeight = height;
			pixels = new int[width*height];

			// Sized as width*height*1.5 bytes, e.g. 640x480 gives 640*(480+240) = 460800; for odd
			// heights, height/2 rounds down.
			frameBuffer = new byte[width*(height+height/2)];

			System.gc();
		}

		Log.v("coolcamera", "getpixels");
		// Get our pixel data.
		frameBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		// The input bitmap is recycled once its pixels are copied, so callers must not use it
		// after this method returns.
		frameBitmap.recycle();
		System.gc();

		Log.v("coolcamera", "NativeProcessFrame");
		Log.v("coolcamera", width+" "+height+" "+this.width+" "+this.height);
		Log.v("coolcamera", pixels.length+"");
		// The returned bitmap is built from pixels after this call, so the effect output has to be
		// in pixels when it returns.
		NativeProcessFrame( EffectManager.currentEffect,
							frameBuffer,
							pixels,
							EffectManager.effectParamValues[EffectManager.currentEffect][0],
							EffectManager.effectParamValues[EffectManager.currentEffect][1],
							EffectManager.effectParamValues[EffectManager.currentEffect][2],
							EffectManager.effectParamValues[EffectManager.currentEffect][3],
							EffectManager.effectParamValues[EffectManager.currentEffect][4],
							EffectManager.effectParamValues[EffectManager.currentEffect][5]);
		Log.v("coolcamera", pixels.length+"");

		// Get the resulting bitmap.
		Log.v("coolcamera", "createBitmap");
		return Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.ARGB_8888);
	}

	@Override
	protected final Bitmap processBytes(byte[] pictureData, int width, int height)
	{
		// Clears forceReinit once it has been honoured, and allocates only pixels; the caller's
		// byte array is passed straight to the native code.
		if ((width!=lastWidth) || (height!=lastHeight) || (forceReinit))
		{
			NativeInitialize(0, width, height);
			forceReinit = false;
			lastWidth = width;
			lastHeight = height;
			this.pixels = new int[width*height];
			System.gc();
		}

		NativeProcessFrame( EffectManager.currentEffect,
							pictureData,
							this.pixels,
							EffectManager.effectParamValues[EffectManager.currentEffect][0],
							EffectManager.effectParamValues[EffectManager.currentEffect][1],
							EffectManager.effectParamValues[EffectManager.currentEffect][2],
							EffectManager.effectParamValues[EffectManager.currentEffect][3],
							EffectManager.effectParamValues[EffectManager.currentEffect][4],
							EffectManager.effectParamValues[EffectManager.currentEffect][5]);

		// createBitmap copies the int array, so refilling pixels on the next frame does not change
		// a bitmap already returned.
		return Bitmap.createBitmap(this.pixels, 0, width, width, height, Bitmap.Config.ARGB_8888);

	}

	@Override
	public void run()
	{
		super.run();
	}
}
