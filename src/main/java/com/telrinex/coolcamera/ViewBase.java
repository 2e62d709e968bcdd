/*
 * Surface view base that receives camera preview frames, processes them on its own thread and
 * draws the result. onPreviewFrame copies each frame into frameData and notifies the view's
 * monitor. run waits on that monitor, passes the frame, or the picked picture in edit mode, to the
 * subclass's processBytes or processBitmap, and draws the result scaled, rotated and centred. One
 * preview buffer is handed back to the camera after each frame. startPreview, stopCamera and
 * waitForProcessing work with the thread through previewRunning, threadBusy and running.
 */
package com.telrinex.coolcamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.telrinex.coolcamera.prefs.SettingsStore;

public abstract class ViewBase extends SurfaceView implements Camera.PreviewCallback, Runnable
{
	public static final int MODE_TAKE_PICTURE = 1;
	public static final int MODE_EDIT = 0;
	/**
	 * Static and shared by every view; in edit mode the picked picture is drawn instead of the
	 * live preview.
	 */
	public static int mode = MODE_TAKE_PICTURE;

	private byte[] frameData;
	int width;
	int height;
	
	public static boolean threadBusy = false;
	public static boolean previewRunning = false;
	/**
	 * Expected byte length of one preview frame; a frame of any other length triggers a buffer
	 * rebuild.
	 */
	private int frameSize;

	private SurfaceHolder surfaceHolder;
	private PreviewSurfaceCallback surfaceCallback = new PreviewSurfaceCallback();
	private VideoSurfaceCallback surfaceStateListener = new VideoSurfaceCallback();

	private int surfaceWidth;
	private int surfaceHeight;
	private long lastFpsTime = 0;
	private int frameCount = 0;
	/**
	 * Static, so it stays true across view instances for the life of the process.
	 */
	public static boolean initialized = false;
	private boolean running;
	private boolean frameReady = false;
	private Matrix previewMatrix = new Matrix();
	/**
	 * The single buffer queued to the camera; frames are copied out into frameData so the camera
	 * can refill this buffer while the thread works.
	 */
	public byte[] previewBuffer;
	private static boolean drawDisabled = false;
	
	public Bitmap processedBitmap;

	protected abstract Bitmap processBitmap(Bitmap bitmap, int width, int height);

	protected abstract Bitmap processBytes(byte[] data, int width, int height);
	
	/** Allocates the preview buffers to match the current preview size and format. */
	public final void initializeBuffers()
	{
		Log.v("coolcamera", "initializeBuffers");
		try
		{
			// Bytes per frame = width*height*bitsPerPixel/8, e.g. 640x480 in a 12-bit format such
			// as NV21 gives 460800.
			frameSize = CameraState.getPreviewWidth() * CameraState.getPreviewHeight()
					* ImageFormat.getBitsPerPixel(CameraState.camera.getParameters().getPreviewFormat()) / 8;
	
			// Both arrays are reallocated together, and only when the size changes, so they always
			// have the same length.
			if (previewBuffer == null || previewBuffer.length != frameSize)
			{
				previewBuffer = new byte[frameSize];
				frameData = new byte[frameSize];
			}
		}
		catch (Exception ioe)
		{
			// With CameraState.camera null, getParameters throws here and the existing buffers are
			// left as they were.
			Log.v("coolcamera", "Unable to initializeBuffers");
		}
	}

	public final void startPreview(int width, int height)
	{
		// The first call only marks the view as initialized
		if (!initialized)
		{
			initialized = true;
			return;
		}

		// The surface size is stored so that attachHolder can restart the preview with it later.
		surfaceWidth = width;
		surfaceHeight = height;

		if (CameraState.camera == null)
		{
			previewRunning = false;
			return;
		}
		else
			previewRunning = true;

		CameraView.forceReinit = true;
		try
		{
			CameraState.camera.setPreviewDisplay(MainScreen.videoView.getHolder());
		}
		catch (Exception e)
		{
			Log.v("coolcamera", "Could not start the preview: " + e.getLocalizedMessage());
			e.printStackTrace();
		}

		// A new thread is started on every call; its run returns at once if running is already
		// true.
		new Thread(this).start();

		if (mode == MODE_TAKE_PICTURE)
		{
			// A preview size is chosen once for each camera id and kept after that.
			if (CameraState.previewSizes[CameraState.currentCameraId] == null)
				CameraState.choosePreviewSize(width, height);
			initializeBuffers();
			CameraState.camera.addCallbackBuffer(previewBuffer);
			Log.v("coolcamera", "startPreview");
			CameraState.camera.startPreview();
		}
		else
		{
			try
			{
				// In edit mode no camera preview starts: this polls every 100 ms until the new
				// thread has set running, then waits for any frame still in progress.
				while (!running)
					Thread.sleep(100);
				waitForProcessing(); // allow old processing to finish
			}
			catch (Exception e)
			{
			}
		}
	}

	/**
	 * After this, onPreviewFrame finds null buffers and rebuilds them instead of copying the next
	 * frame.
	 */
	public final void releaseBuffers()
	{
		previewBuffer = null;
		frameData = null;
		System.gc();
	}

	/** Attaches the preview surfaces to the camera. */
	public final boolean attachHolder()
	{
		try
		{
			CameraState.initCamera();
			surfaceHolder = getHolder();
			surfaceHolder.addCallback(surfaceCallback);

			MainScreen.videoView.getHolder().addCallback(surfaceStateListener);
			MainScreen.videoView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

			// Restarts the preview with the last surface size when the surfaces were set up before
			// but the preview is stopped, as it is after stopCamera.
			if (initialized && !previewRunning)
				startPreview(surfaceWidth, surfaceHeight);

			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}
	
	public final void stopCamera()
	{
		if (CameraState.camera != null)
		{
			// running is cleared first, so the processing loop ends the next time it checks the
			// flag.
			running = false;
			CameraState.cameraInitialized[CameraState.currentCameraId] = true;
			// Teardown holds the view's monitor, which onPreviewFrame and the processing of a
			// frame also hold, so it cannot overlap either.
			synchronized (this)
			{
				CameraState.camera.stopPreview();
				CameraState.camera.setPreviewCallback(null);
				CameraState.camera.release();
				CameraState.camera = null;
			}

			threadBusy = false;
			previewRunning = false;
		}
	}

	/** A synchronization method to allow the processing
	 *  thread to finish if it is currently doing stuff */
	public final void waitForProcessing()
	{
		synchronized (this)
		{
			long start = System.currentTimeMillis();
			// Polls in 20 ms steps while a frame is in progress, giving up after about one second.
			// The notify that follows wakes the processing thread, which in edit mode renders the
			// picture again.
			while (threadBusy && System.currentTimeMillis() - start < 1000)
			{
				try
				{
					wait(20);
				}
				catch (InterruptedException ex)
				{
					ex.printStackTrace();
				}
			}
			notify();
		}
	}

	public final int getSurfaceWidth()
	{
		return surfaceWidth;
	}

	public final int getSurfaceHeight()
	{
		return surfaceHeight;
	}

	public ViewBase(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setZOrderMediaOverlay(true);
	}

	/** This is the function that receives data on new frames from the android camera. */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera)
	{
		synchronized (this)
		{
			if (CameraState.camera == null)
				return;
			// Frames are dropped, with the buffer queued again, during a capture, in edit mode and
			// while a settings dialog is open.
			if (Picture.takingPicture || mode == MODE_EDIT || SettingsStore.dialogOpen)
			{
				CameraState.camera.addCallbackBuffer(previewBuffer);
				return;
			}

			// With a buffer missing or a size mismatch, the buffers are rebuilt and this frame is
			// skipped.
			if (frameData == null || previewBuffer == null || data.length != frameSize)
				initializeBuffers();
			else
			{
				// Copying frees previewBuffer for the camera at once; notify wakes the processing
				// thread waiting in run.
				System.arraycopy(data, 0, frameData, 0, data.length);
				notify();
			}
			try
			{
				CameraState.camera.addCallbackBuffer(previewBuffer);
			}
			catch (Exception e)
			{
				Log.v("coolcamera", "addCallbackBuffer failed!");
			}
		}
		
		// frameCount is incremented by the processing thread, so the figure counts processed
		// frames per second, not camera frames.
		if (System.currentTimeMillis() - lastFpsTime >= 1000)
		{
			MainScreen.framerate.setText("" + frameCount + " fps ");
			frameCount = 0;
			lastFpsTime = System.currentTimeMillis();
		}
	}

	@Override
	public void run()
	{
		// Checking running stops a second loop from starting on the same view.
		if (!running)
		{
			running = true;
			Log.i("coolcamera", "Starting processing thread");
			while (running)
			{
				synchronized (this)
				{
					try
					{
						// Wait for camera to poke us
						threadBusy = false;
						// threadBusy is false while waiting here and true while a frame is
						// processed; waitForProcessing waits while it is true.
						wait();
						threadBusy = true; // Signal that we are doing something

						// Recycle the previous bitmap
						if (processedBitmap != null)
							processedBitmap.recycle();

						// In picture mode a missing or wrong-sized frame goes straight back to the
						// wait, without drawing.
						if (mode == MODE_TAKE_PICTURE)
						{
							if (!Picture.takingPicture && frameData != null && frameData.length == frameSize)
								processedBitmap = processBytes(frameData, CameraState.getPreviewWidth(), CameraState.getPreviewHeight());
							else
								continue; // if not taking picture but frame data not ready or bad
						}
						else
						{
							// The source is processed from a copy, because processBitmap recycles
							// its input; the original is shown unprocessed.
							if (!Picture.showOriginal)
								processedBitmap = processBitmap(	Picture.sourceBitmap.copy(Bitmap.Config.ARGB_8888, false),
																	Picture.sourceBitmap.getWidth(),
																	Picture.sourceBitmap.getHeight());
							else
								processedBitmap = Picture.sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
						}
						
						// Draw frame
						frameReady = true;
						frameCount++;
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
			
					// Drawing happens while the monitor is still held, so onPreviewFrame blocks
					// until the frame has been posted.
					if (processedBitmap != null && frameReady)
					{
						frameReady = false;
						// Show preview
						if ( !drawDisabled )
						{
							Canvas canvas = surfaceHolder.lockCanvas();
							if (canvas != null)
							{
								canvas.drawColor(Color.BLACK);
		
								Bitmap frame = processedBitmap;
								if (mode == MODE_TAKE_PICTURE)
								{
									// scale, center and rotate
									int totalRotation = (CameraState.userRotation[CameraState.currentCameraId] + CameraState.sensorOrientation[CameraState.currentCameraId])%360;
			
									float scale;
									// At 0 or 180 degrees the frame's height fills the canvas
									// height. At 90 or 270 degrees the frame's height lies across
									// the canvas width and is scaled further by 640/800 = 0.8.
									if (totalRotation%180==0) // regular cases
										scale = (float) canvas.getHeight() / frame.getHeight();
									else // 90/270 rotation case
										scale = (float) canvas.getWidth() / frame.getHeight() * 640.0f / 800.0f;
			
									float trX;
									// Centres the scaled frame, e.g. a 640x480 frame at 0 degrees
									// on an 800x480 canvas gives scale 1, trX 80 and trY 0.
									if (totalRotation%180==0) // regular cases
										trX = (canvas.getWidth() - frame.getWidth() * scale) / 2.0f;
									else // 90/270 rotation case
										trX = (canvas.getWidth() - frame.getHeight() * scale) / 2.0f;
			
									float trY;
									if (totalRotation%180==0) // regular cases
										trY = (canvas.getHeight() - frame.getHeight() * scale) / 2.0f;
									else // 90/270 rotation case
										trY = (canvas.getHeight() - frame.getWidth() * scale) / 2.0f;
			
									// postRotate turns about the origin, which moves the image
									// into negative coordinates; at 90 degrees it spans x from
									// -height*scale to 0, so it is shifted right by height*scale.
									// The 180 and 270 cases shift along both axes or along y in
									// the same way.
									if (totalRotation==90)
										trX += frame.getHeight()*scale;
									else if (totalRotation==180)
									{
										trY += frame.getHeight()*scale;
										trX += frame.getWidth()*scale;
									}
									else if (totalRotation==270)
										trY += frame.getWidth()*scale;
			
									previewMatrix.reset();
			
									// Mirror horizontally
									if (CameraState.rotationMode[CameraState.currentCameraId] % 2 == 1)
									{
										// Negating x and then shifting by the frame width keeps
										// the mirrored image within 0 to width before it is
										// rotated; this applies when rotationMode is odd.
										previewMatrix.setValues(new float[] {-1, 0, 0, 0, 1, 0, 0, 0, 1});
										previewMatrix.postTranslate(frame.getWidth(), 0);
									}
			
									// Each post call applies after the earlier ones, so the order
									// is mirror, rotate, scale, then translate.
									previewMatrix.postRotate(totalRotation);
									previewMatrix.postScale(scale, scale);
									previewMatrix.postTranslate(trX, trY);
								}
								else
								{
									// scale and center
									float scale = Math.min((float) canvas.getWidth() / frame.getWidth() * 640.0f / 800.0f,
														   (float) canvas.getHeight() / frame.getHeight());
			
									float trX = (canvas.getWidth() - frame.getWidth() * scale) / 2.0f;
									float trY = (canvas.getHeight() - frame.getHeight() * scale) / 2.0f;
			
									previewMatrix.reset();
									previewMatrix.postRotate(0);
									previewMatrix.postScale(scale, scale);
									previewMatrix.postTranslate(trX, trY);
								}
			
								canvas.drawBitmap(frame, previewMatrix, null);
								surfaceHolder.unlockCanvasAndPost(canvas);
							}
						}
					}
				}
			}
		}
	}
}
