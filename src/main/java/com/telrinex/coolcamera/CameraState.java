package com.telrinex.coolcamera;

import android.app.AlertDialog;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.util.Log;

import com.telrinex.coolcamerafree.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Static state for the one open camera. Each per-camera array has three slots indexed by
 * currentCameraId, so only camera IDs 0 to 2 fit.
 */
public final class CameraState
{
	/**
	 * Stays null until initCamera opens a camera, and is reset to null when opening throws.
	 */
	public static Camera camera = null;
	/**
	 * Used as the modulus in nextCamera. The fallback open path forces it back to 1.
	 */
	public static int numberOfCameras = 1;
	
	// The following lists cache the settings indexed by camera ID.
	public static List[] 
		sceneModes = new List[3],
		colorEffects = new List[3],
		flashModes = new List[3],
		whiteBalanceModes = new List[3];
	
	// A few of the indices used in the above caches will be accessed
	// from other classes. However, the actual settings are set using
	// the functions below.
	public static int[]
		sceneModeIndex = new int[3],
		colorEffectIndex = new int[3],
		flashModeIndex = new int[3],
		whiteBalanceIndex = new int[3];
	
	/**
	 * Filled on first use per camera. choosePreviewSize removes entries from this list in place.
	 */
	public static List[] previewSizes = new List[3];
	
	/**
	 * Re-read on every initPictureSizes call and then filtered in place.
	 */
	private static List[] pictureSizes = new List[3];
	public static int[] previewSizeIndex = new int[3], pictureSizeIndex = new int[3];
	
	// Index of the active camera.
	public static int currentCameraId = 0;
	
	/**
	 * userRotation is added to sensorOrientation when a captured picture is rotated.
	 */
	public static int[] userRotation = new int[3], rotationMode = new int[3] ;
	public static int[] sensorOrientation = new int[3];
	/**
	 * When set for a camera, the automatic choices of sensor orientation, preview size and picture
	 * size are left untouched for it.
	 */
	public static boolean[] cameraInitialized = new boolean[3];


	// Open the camera and read its settings.
	public static void initCamera()
	{
		Log.v("coolcamera", "initCamera");
		
		try
		{
		  MainScreen.enableButton(MainScreen.cameraBtn);
			
			// The calls are looked up by reflection. If any lookup or call throws, the outer catch
			// leaves camera null and the block below opens camera 0 with Camera.open().
			Class<?> cameraClass = Class.forName("android.hardware.Camera");
			Method getNumberOfCameras = cameraClass.getMethod("getNumberOfCameras");
			if (getNumberOfCameras != null)
				numberOfCameras = (Integer)getNumberOfCameras.invoke(null, null);
			
			Class<?> cameraInfoClass = Class.forName("android.hardware.Camera$CameraInfo");
			Object cameraInfo = null; 
			if (cameraInfoClass != null)
				cameraInfo = cameraInfoClass.newInstance();
			
			Field orientationField = null;
			if (cameraInfo != null)
				orientationField = cameraInfo.getClass().getField("orientation");

			Method getCameraInfo = cameraClass.getMethod("getCameraInfo", Integer.TYPE, cameraInfoClass);
			if (getCameraInfo != null && cameraInfoClass != null && orientationField != null)
			{
				// Fills cameraInfo with the data for currentCameraId.
				getCameraInfo.invoke(null, currentCameraId, cameraInfo);
				if (!cameraInitialized[currentCameraId])
					sensorOrientation[currentCameraId]  = orientationField.getInt(cameraInfo);
				
				// The back camera's orientation is always taken as 0.
				if (currentCameraId == 0)
					sensorOrientation[currentCameraId] = 0;
				
				try
				{ // Open the camera by id through reflection: Camera.open(id)
					Method openMethod = cameraClass.getMethod("open", Integer.TYPE);
					// Camera.open(int) is static, so the receiver passed to invoke is ignored.
					if (openMethod != null)
						camera = (Camera)openMethod.invoke(camera, currentCameraId);

					// Show on-screen message about the preview of the other cameras.
					if (currentCameraId > 0 && !cameraInitialized[currentCameraId])
					{
						final String title = "Orientation";
						final String message = "You can rotate and mirror preview in 8 conditions"
							+ " with rotate button. Click on it 1-8 times to see the right preview orientation.";
							
						AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.getInstance()).create();
						alertDialog.setTitle(title);
						alertDialog.setMessage(message);
						alertDialog.setButton("OK", new OrientationHintClickListener());
						alertDialog.setIcon(R.drawable.icon);
						alertDialog.show();
					}
				} catch (Exception e)
				{ 
					camera = null;
					Log.e("coolcamera", "Camera failed to open: "+e.getLocalizedMessage());
				}
			}
		} catch (Exception e)
		{
			Log.e("coolcamera",  e.getLocalizedMessage());
			camera = null;
		}

		// Fallback path: only one camera is reachable, so the switch button is disabled and the ID
		// and count are reset to 0 and 1.
		if (camera == null)
		{
			Log.v("coolcamera", "Try using the pre-Gingerbread APIs to open the camera.");

			MainScreen.disableButton(MainScreen.cameraBtn);
			
			try
			{
				camera = Camera.open();
				Log.v("coolcamera", "Succeded to open the camera.");

				currentCameraId = 0;
				numberOfCameras = 1;
				sensorOrientation[currentCameraId] = 0;
			} catch (Exception e)
			{
				Log.v("coolcamera", "Could not initialize the Camera"+e);

				// If problem persists, let the user restart the phone.
				String title = "Camera Failed";
				String message = "If problem persists, try restarting phone.";
				AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.getInstance()).create();
				alertDialog.setTitle(title);
				alertDialog.setMessage(message);
				// Both pressing Exit and dismissing the dialog end the process.
				alertDialog.setButton("Exit", new ExitClickListener());
				alertDialog.setOnDismissListener(new ExitOnDismissListener());			
				alertDialog.setIcon(R.drawable.icon);
				alertDialog.show();
				return;
			}
		}

		// Register the view as preview callback
		camera.setPreviewCallbackWithBuffer(MainScreen.cameraView);

		// Choose a preview size.
		DisplayMetrics dm = new DisplayMetrics();
		MainActivity.getInstance().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Preview sizes larger than the screen are filtered out, so the display metrics must be
		// read first.
		choosePreviewSize(dm.widthPixels, dm.heightPixels);

		// Read the supported picture sizes, color effects, scene modes,
		// flash modes and white balance modes.
		initPictureSizes();
		initColorEffects();
		initSceneModes();
		initFlashModes();
		initWhiteBalance();

		try
		{
			Camera.Parameters cameraParameters = camera.getParameters();
			// A setting is applied only when the device reported a list for it. The stored index
			// is used without a range check.
			if (pictureSizes[currentCameraId] != null)
				cameraParameters.setPictureSize(((Camera.Size)pictureSizes[currentCameraId].get(pictureSizeIndex[currentCameraId]))
						.width, ((Camera.Size)pictureSizes[currentCameraId].get(pictureSizeIndex[currentCameraId])).height);
			if (colorEffects[currentCameraId] != null)
				cameraParameters.setColorEffect((String)colorEffects[currentCameraId].get(colorEffectIndex[currentCameraId]));
			if (sceneModes[currentCameraId] != null)
				cameraParameters.setSceneMode((String)sceneModes[currentCameraId].get(sceneModeIndex[currentCameraId]));
			if (flashModes[currentCameraId] != null)
				cameraParameters.setFlashMode((String)flashModes[currentCameraId].get(flashModeIndex[currentCameraId]));
			if (whiteBalanceModes[currentCameraId] != null)
				cameraParameters.setWhiteBalance((String)whiteBalanceModes[currentCameraId].get(whiteBalanceIndex[currentCameraId]));

			// OK, commit the settings all at once.
			camera.setParameters(cameraParameters);
		} catch (Exception e)
		{
			Log.e("coolcamera", "setParameters failed."+e.getLocalizedMessage());
		}
	}

	// Change to the specified scene mode 
	public static synchronized void setSceneMode(int mode)
	{
		// At most five attempts are made. The loop ends at the first setParameters call that does
		// not throw.
		for (int attempt = 0; attempt < 5;)
		{
			sceneModeIndex[currentCameraId] = mode;

			try
			{
				Camera.Parameters cameraParameters = camera.getParameters();  
				cameraParameters.setSceneMode((String)sceneModes[currentCameraId].get(sceneModeIndex[currentCameraId]));
				camera.setParameters(cameraParameters);

				MainScreen.showToast("Color effect: "+ sceneModes[currentCameraId].get(sceneModeIndex[currentCameraId]));
				attempt = 5;
			} catch (Exception e)
			{ // bad setting, go to next possibility and try again
				attempt++;
				mode = sceneModeIndex[currentCameraId] = (++sceneModeIndex[currentCameraId])%sceneModes[currentCameraId].size();
				Log.e("coolcamera", "nextSceneMode fails: "+e);
			}
		}
		MainScreen.showToast("Scene mode: "+ sceneModes[currentCameraId].get(sceneModeIndex[currentCameraId]));
	}

	// Filters the supported preview sizes and sets the chosen one.
	public static synchronized void choosePreviewSize(int screenWidth, int screenHeight)
	{
		// Assumes camera is open.
		try
		{
			// ask for available preview sizes
			if (previewSizes[currentCameraId] == null)
				previewSizes[currentCameraId] = camera.getParameters().getSupportedPreviewSizes();
			// With fewer than two sizes there is nothing to cycle through. The method returns
			// before setParameters, so the current preview size stays in effect.
			if (previewSizes == null || previewSizes[currentCameraId].size() < 2)
			{
				MainScreen.disableButton(MainScreen.previewSizeBtn);
				return;
			} else
			{
				MainScreen.enableButton(MainScreen.previewSizeBtn);
			}

			// Remove options larger than the screen.
			int f1 = 0, f2 = 0;
			// Removing the element at f1 shifts the next one into f1, so f1-- makes it get
			// checked.
			for (f1 = 0; f1 < previewSizes[currentCameraId].size(); f1++)
			{ // among sizes of equal height, drop the one further above a 4:3 aspect ratio or the narrower one
				if (((Camera.Size)previewSizes[currentCameraId].get(f1)).width <= screenWidth && ((Camera.Size)previewSizes[currentCameraId].get(f1)).height <= screenHeight)
				{
					for (f2 = 0; f2 < previewSizes[currentCameraId].size(); f2++)
					{
						if (((Camera.Size)previewSizes[currentCameraId].get(f1)).height == ((Camera.Size)previewSizes[currentCameraId].get(f2)).height)
						{
							// Among sizes of equal height, the one whose ratio lies further above
							// 4:3 is removed. For example, 800x480 (1.67) loses to 640x480 (1.33).
							// A size compared with itself matches neither branch.
							if(((Camera.Size)previewSizes[currentCameraId].get(f1)).width/(float)((Camera.Size)previewSizes[currentCameraId].get(f1)).height - 1.3333333333333333
							> ((Camera.Size)previewSizes[currentCameraId].get(f2)).width/(float)((Camera.Size)previewSizes[currentCameraId].get(f2)).height - 1.3333333333333333)
							{
								previewSizes[currentCameraId].remove(f1);
								f1--;
								break;
							}
							else if(((Camera.Size)previewSizes[currentCameraId].get(f1)).width < ((Camera.Size)previewSizes[currentCameraId].get(f2)).width)
								previewSizes[currentCameraId].remove(f2);
						}
					}
				} else
				{
					previewSizes[currentCameraId].remove(f1);
					f1--;
				}
			}

			// Choose the smallest preview remaining.
			if (!cameraInitialized[currentCameraId])
			{
				// Only widths under 1000 can be picked. If none qualify, previewSizeIndex keeps
				// its previous value.
				int min_size = 1000;
				for (int i = 0; i < previewSizes[currentCameraId].size(); i++)
				{
					if (((Camera.Size)previewSizes[currentCameraId].get(i)).width < min_size)
					{
						min_size = ((Camera.Size)previewSizes[currentCameraId].get(i)).width;
						previewSizeIndex[currentCameraId] = i;
					}
				}
			}
		} catch (Exception e)
		{
			Log.e("coolcamera", "setAvailablePreviewSizes fails: "+e);
		}

		try
		{
			// Set the chosen preview size - on-screen resolution.
			Camera.Parameters cameraParameters = camera.getParameters();  
			// Uses the index chosen above, or the manual one.
			cameraParameters.setPreviewSize(((Camera.Size)previewSizes[currentCameraId].get(previewSizeIndex[currentCameraId])).width,
					((Camera.Size)previewSizes[currentCameraId].get(previewSizeIndex[currentCameraId])).height);
			camera.setParameters(cameraParameters);
		} catch (Exception e)
		{
			Log.e("coolcamera", "setParameters failed."+e.getLocalizedMessage());
		}		
	}

	// Change to the next scene mode 
	public static void nextSceneMode()
	{
		// Wraps around: with 4 modes, index 3 leads to 0.
		setSceneMode((sceneModeIndex[currentCameraId]+1)%sceneModes[currentCameraId].size());
	}

	// Set the specified color effect - with some error correction for Android
	public static synchronized void setColorEffect(int effect)
	{
		// At most five attempts are made. A successful setParameters call ends the loop.
		for (int attempt = 0; attempt < 5;)
		{
			try
			{
				colorEffectIndex[currentCameraId] = effect;
				Camera.Parameters cameraParameters = camera.getParameters();  
				cameraParameters.setColorEffect((String)colorEffects[currentCameraId].get(colorEffectIndex[currentCameraId]));
				camera.setParameters(cameraParameters);
				attempt = 5;
			} catch (Exception e)
			{ // bad setting, go to next possibility and try again
				attempt++;
				effect = colorEffectIndex[currentCameraId] = (++colorEffectIndex[currentCameraId])%colorEffects[currentCameraId].size();
				Log.e("coolcamera", "setColorEffect fails: "+e);
			}
		}
	}

	// Set the next color effect - with some error correction for Android
	public static void nextColorEffect()
	{
		// The pre-increment stores an unwrapped index until setColorEffect stores the wrapped one.
		// For example, with 4 effects, index 3 becomes 4, and 4 % 4 = 0 is passed on and stored.
		setColorEffect(++colorEffectIndex[currentCameraId] % colorEffects[currentCameraId].size());
		MainScreen.showToast("Color effect: "+ colorEffects[currentCameraId].get(colorEffectIndex[currentCameraId]));
	}

	// Set the specified flash mode - with some error correction for Android
	public static synchronized void setFlashMode(int mode)
	{
		// At most five attempts are made. A successful setParameters call ends the loop.
		for (int attempt = 0; attempt < 5;)
		{
			try
			{
				flashModeIndex[currentCameraId] = mode;
				Camera.Parameters cameraParameters = camera.getParameters();  
				cameraParameters.setFlashMode((String)flashModes[currentCameraId].get(flashModeIndex[currentCameraId]));
				camera.setParameters(cameraParameters);
				attempt = 5;
			} catch (Exception e)
			{ // bad setting, go to next possibility and try again
				attempt++;
				mode = flashModeIndex[currentCameraId] = (++flashModeIndex[currentCameraId])%flashModes[currentCameraId].size();
				Log.e("coolcamera", "setFlashMode fails: "+e);
			}
		}
}

	// Set the next flash mode
	public static void nextFlashMode()
	{
		if (flashModes == null)
			return;
		
		// The pre-increment stores index+1 before the wrapped value is passed in and stored.
		setFlashMode(++flashModeIndex[currentCameraId] % flashModes[currentCameraId].size());
		MainScreen.showToast("Flash mode "+flashModes[currentCameraId].get(flashModeIndex[currentCameraId]));
	} 


	// Set the specified white balance - with some error correction for Android
	public static synchronized void setWhiteBalance(int balance)
	{
		// At most five attempts are made. A successful setParameters call ends the loop.
		for (int attempt = 0; attempt < 5;)
		{
			try
			{
				whiteBalanceIndex[currentCameraId] = balance;
				Camera.Parameters cameraParameters = camera.getParameters();  
				cameraParameters.setWhiteBalance((String)whiteBalanceModes[currentCameraId].get(whiteBalanceIndex[currentCameraId]));
				camera.setParameters(cameraParameters);
				attempt = 5;
			} catch (Exception e)
			{ // bad setting, go to next possibility and try again
				attempt++;
				balance = whiteBalanceIndex[currentCameraId] = (++whiteBalanceIndex[currentCameraId])%whiteBalanceModes[currentCameraId].size();
				Log.e("coolcamera", "setWhiteBalance fails: "+e);
			}
		}
	}

	// Set the next white balance
	public static void nextWhiteBalance()
	{
		// The pre-increment stores index+1 before the wrapped value is passed in and stored.
		setWhiteBalance(++whiteBalanceIndex[currentCameraId] % whiteBalanceModes[currentCameraId].size());
		MainScreen.showToast("White balance: "+whiteBalanceModes[currentCameraId].get(whiteBalanceIndex[currentCameraId]));
	} 

	// Switch to the next preview size, restarting the preview.
	public static void nextPreviewSize()
	{
		// Up to five attempts are made. Each attempt advances previewSizeIndex again, so a size
		// that fails is skipped on the next try.
		for (int attempt = 0; attempt < 5;)
		{
			try
			{
				// Locks on the view so that nextCamera cannot swap cameras in the middle of a
				// restart.
				synchronized (MainScreen.cameraView)
				{
					MainScreen.cameraView.stopCamera();
					
					long started = System.currentTimeMillis();
					// Waits at most one second, polling every 20 ms, while ViewBase.threadBusy
					// stays set.
					while (ViewBase.threadBusy && System.currentTimeMillis() - started < 1000)
					{ // CameraView loop should be stopped here but it may take some iterations
						try
						{
							Thread.sleep(20);
						} catch (InterruptedException e)
						{
							e.printStackTrace();
						}
					}
					
					ViewBase.previewRunning = true;
					MainScreen.cameraView.attachHolder();
					
					camera.setPreviewDisplay(MainScreen.videoView.getHolder());
					
					Camera.Parameters cameraParameters = camera.getParameters();  
					// Wraps around: with 3 sizes, index 2 leads to 0.
					previewSizeIndex[currentCameraId] = (previewSizeIndex[currentCameraId] + 1) % previewSizes[currentCameraId].size();
					cameraParameters.setPreviewSize(((Camera.Size)previewSizes[currentCameraId].get(previewSizeIndex[currentCameraId])).width,
						((Camera.Size)previewSizes[currentCameraId].get(previewSizeIndex[currentCameraId])).height);	
					camera.setParameters(cameraParameters);
					// Tells the view to rebuild its state for the new frame size.
					CameraView.forceReinit = true;
					
					// The size must be set before the preview starts. The buffers are sized and
					// queued only after it starts.
					camera.startPreview();

					MainScreen.cameraView.initializeBuffers();
					camera.addCallbackBuffer(MainScreen.cameraView.previewBuffer);

					(new Thread(MainScreen.cameraView)).start();
					
					attempt = 5;
				}

			} catch (Exception e)
			{ // bad setting, go to next possibility and try again
				attempt++;
				Log.e("coolcamera", "nextPreviewSize fails: "+e);
			}
		}
		
		// Runs even when all five attempts failed, and shows whichever index was reached.
		MainScreen.showToast("Preview quality: " + ((Camera.Size)previewSizes[currentCameraId].get(previewSizeIndex[currentCameraId])).width+"\u00d7"+((Camera.Size)previewSizes[currentCameraId].get(previewSizeIndex[currentCameraId])).height); 
	}

	// The following functions display our supported set of options.
	public static synchronized void initSceneModes()
	{
		if (sceneModes[currentCameraId] == null)
			sceneModes[currentCameraId] = camera.getParameters().getSupportedSceneModes();
		if (sceneModes[currentCameraId] == null || sceneModes[currentCameraId].size() < 2)
			MainScreen.disableButton(MainScreen.sceneModeBtn);
		else
			MainScreen.enableButton(MainScreen.sceneModeBtn);
	}

	public static synchronized void initColorEffects()
	{
		if (colorEffects[currentCameraId] == null)
			colorEffects[currentCameraId] = camera.getParameters().getSupportedColorEffects();
		if (colorEffects[currentCameraId] == null || colorEffects[currentCameraId].size() < 2)
			MainScreen.disableButton(MainScreen.colorBtn);
		else
			MainScreen.enableButton(MainScreen.colorBtn);
	}

	public static synchronized void initWhiteBalance()
	{
		if (whiteBalanceModes[currentCameraId] == null)
			whiteBalanceModes[currentCameraId] = camera.getParameters().getSupportedWhiteBalance();
		if (whiteBalanceModes[currentCameraId] == null || whiteBalanceModes[currentCameraId].size() < 2)
			MainScreen.disableButton(MainScreen.whiteBtn);
		else
			MainScreen.enableButton(MainScreen.whiteBtn);
	}

	public static synchronized void initFlashModes()
	{
		if (flashModes[currentCameraId] == null)
			flashModes[currentCameraId] = camera.getParameters().getSupportedFlashModes();
		if (flashModes[currentCameraId] == null || flashModes[currentCameraId].size() < 2)
			MainScreen.disableButton(MainScreen.flashBtn);
		else
			MainScreen.enableButton(MainScreen.flashBtn);
	}

	// Keeps the picture sizes within limits and picks the one whose width is closest to 640.
	public static synchronized void initPictureSizes()
	{
		// Assumes camera is open. The list is fetched fresh rather than cached, then filtered in
		// place.
		pictureSizes[currentCameraId] = camera.getParameters().getSupportedPictureSizes();

		final int prefWidth = 640;
		// Any width counts as closer than the initial 10000, so the first surviving size is always
		// picked first.
		int min_size = 10000;
		for (int i = 0; i < pictureSizes[currentCameraId].size(); i++)
		{
			// Make sure it's in reasonable limits.
			if (((Camera.Size)pictureSizes[currentCameraId].get(i)).width > 1700
					|| ((Camera.Size)pictureSizes[currentCameraId].get(i)).width < 600
					|| (((Camera.Size)pictureSizes[currentCameraId].get(i)).width / (float)((Camera.Size)pictureSizes[currentCameraId].get(i)).height) > 1.4)
			{ // too large or small
				pictureSizes[currentCameraId].remove(i);
				i--;
			} 
			else if (Math.abs(((Camera.Size)pictureSizes[currentCameraId].get(i)).width - prefWidth) < min_size)
			{ // closest one to 640 so far
				min_size = Math.abs(((Camera.Size)pictureSizes[currentCameraId].get(i)).width - prefWidth);
				if (!cameraInitialized[currentCameraId])
				{
					pictureSizeIndex[currentCameraId] = i;
					// Only the back camera sets Picture's target size.
					if (currentCameraId == 0)
					{
						Picture.targetWidth = ((Camera.Size)pictureSizes[0].get(i)).width;
						Picture.targetHeight = ((Camera.Size)pictureSizes[0].get(i)).height;
					}
				}
			}
		}

		// Hand the back camera's picture widths and heights to Picture.
		if (!cameraInitialized[0])
		{
			// Reads camera 0's list even when another camera is active. The widths and heights are
			// stored in parallel arrays.
			Picture.pictureWidths = new int[pictureSizes[0].size()]; 
			Picture.pictureHeights = new int[pictureSizes[0].size()]; 
			for (int i = 0; i < pictureSizes[0].size(); i++)
			{
				Picture.pictureWidths[i] = ((Camera.Size)pictureSizes[0].get(i)).width;
				Picture.pictureHeights[i] = ((Camera.Size)pictureSizes[0].get(i)).height;
			}
		}
	}

	public static void nextCamera()
	{
		// Stop the camera and switch to the next one.
		synchronized (MainScreen.cameraView)
		{
			try
			{
				MainScreen.cameraView.stopCamera();
				// Wraps modulo numberOfCameras: with 2 cameras, ID 1 leads to 0. The new camera is
				// opened elsewhere.
				currentCameraId = (++currentCameraId)%numberOfCameras;
				
				// Cleared here, whereas nextPreviewSize sets it to true before attaching the
				// holder.
				ViewBase.previewRunning = false;
				MainScreen.cameraView.attachHolder();
			} catch (Exception e)
			{
				Log.e("coolcamera", "nextCamera fails: "+e);  
				e.printStackTrace();
				// On any failure, falls back to the back camera.
				currentCameraId = 0;
			}
		}
	}
	
	/**
	 * Reads the current camera's list at the stored index, so choosePreviewSize must have filled
	 * it first.
	 */
	public static int getPreviewWidth()
	{
		return ((Camera.Size)previewSizes[currentCameraId].get(previewSizeIndex[currentCameraId])).width;
	}
	
	public static int getPreviewHeight()
	{
		return ((Camera.Size)previewSizes[currentCameraId].get(previewSizeIndex[currentCameraId])).height;
	}
}
