/*
 * Hosts the camera screen. onCreate builds the views, touch listener, sounds and effect list, and
 * stores the static instance that getInstance returns. onResume reloads settings and reattaches
 * the camera surfaces; onPause stops the camera and saves settings. A media-store result in
 * onActivityResult decodes and downsizes the chosen image into Picture.sourceBitmap and switches
 * ViewBase to edit mode. The back key leaves edit mode for the live preview, or otherwise stops
 * the camera, saves settings and kills the process.
 */
package com.telrinex.coolcamera;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.telrinex.coolcamera.prefs.SettingsStore;
import com.telrinex.coolcamerafree.R;

public class MainActivity extends Activity implements View.OnClickListener
{
	/**
	 * Display density cut to an int, so a density of 1.5 is stored as 1.
	 */
	public static int density;

	// Salt for the license obfuscator.
	private static final byte[] obfuscationBytes = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	private static MainActivity instance;

	public static long timestamp = 0L;
	public static boolean multiTouchActive = false;
	/**
	 * Relaunches this activity with a copy of its starting intent; built at the end of onCreate.
	 */
	public static PendingIntent restartIntent;
	private static Context appContext;

	// *** GESTURE HANDLING
	static int touchSlop;
	static int flingVelocity;
	GestureDetector gestureDetector;
	private View.OnTouchListener touchListener;

	private static Handler handler = new MessageHandler();
	// LVL
	private com.android.vending.licensing.j licenseChecker;

	public static MainActivity getInstance()
	{
		return instance;
	}

	/**
	 * Walks the view tree depth first, clearing background drawable callbacks before removing
	 * children. Children are visited before removeAllViews because the child count is zero
	 * afterwards. Each level has its own try, so an exception only cuts short the subtree where it
	 * occurs.
	 */
	private void releaseViews(View view)
	{
		try
		{
			if (view.getBackground()!=null)
				view.getBackground().setCallback(null);
			if (view instanceof ViewGroup)
			{
				for (int i=0; i<((ViewGroup)view).getChildCount(); ++i)
					releaseViews(((ViewGroup)view).getChildAt(i));
				((ViewGroup)view).removeAllViews();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Log.v("coolcamera", "onActivityResult started");
		// Cancelled or failed results are ignored, as is any request code other than 1.
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
				case 1:
				{
					// Switches to edit mode and sets forceReinit so that CameraView reallocates
					// for the picked image's size.
					SettingsStore.loadSettings(MainActivity.this); // restore settings
					ViewBase.mode = ViewBase.MODE_EDIT;
					CameraView.forceReinit = true;

					String[] projection = { MediaStore.Images.Media.DATA };
					// managedQuery ties the cursor to the activity lifecycle; a null cursor leaves
					// path null, and the method then returns before decoding.
					Cursor cursor = managedQuery(data.getData(), projection, null, null, null);
					String path = null;
					if (cursor != null)
					{
						int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor.moveToFirst();
						path = cursor.getString(column_index);
					}

					Picture.sourcePath = path;
					if (Picture.sourcePath == null)
						return;

					Picture.sourceBitmap = BitmapFactory.decodeFile(Picture.sourcePath);
					// A file that can't be decoded leaves the app on the live preview.
					if (Picture.sourceBitmap == null)
					{
						ViewBase.mode = ViewBase.MODE_TAKE_PICTURE;
						return;
					}
					int targetWidth = Picture.targetWidth, targetHeight = Picture.targetHeight;
					// Scale large images down so that the longer side equals targetWidth
					if (Picture.sourceBitmap.getWidth()*Picture.sourceBitmap.getHeight() > targetHeight*targetWidth)
					{
						// Only images with more pixels than targetWidth*targetHeight are scaled.
						// For example, with 640x480 targets a 2048x1536 landscape becomes 640 x
						// (1536*640/2048) = 640x480, and a 1536x2048 portrait becomes 480x640;
						// integer division rounds down.
						if (Picture.sourceBitmap.getWidth()>Picture.sourceBitmap.getHeight())
							Picture.sourceBitmap = Bitmap.createScaledBitmap(Picture.sourceBitmap, targetWidth,
																			 Picture.sourceBitmap.getHeight()*targetWidth/Picture.sourceBitmap.getWidth(), false);
						else
							Picture.sourceBitmap = Bitmap.createScaledBitmap(Picture.sourceBitmap,
																			 Picture.sourceBitmap.getWidth()*targetWidth/Picture.sourceBitmap.getHeight(),
																			 targetWidth, false);
					}

					// A picked image starts unrotated, whatever rotation an earlier picture left
					// behind.
					Picture.rotation = 0;
					break;
				}
			}
		}
		Log.v("coolcamera", "onActivityResult finished");
	}

	@Override
	public void onClick(View v)
	{
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Log.v("coolcamera", "in onCreate");
		instance = this;

		// requestWindowFeature must be called before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN); // Turn off

		density = (int)getResources().getDisplayMetrics().density;

		setContentView(R.layout.main);
		// Runs after setContentView so the layout exists; the click and touch listeners below are
		// attached to MainScreen.cameraView.
		MainScreen.initViews();

		// Setup gesture handler and touch handler

		EffectGestureListener gestureListener = new EffectGestureListener(this);
		gestureDetector = new GestureDetector(gestureListener);
		touchListener = new ZoomTouchListener(this);
		ViewConfiguration vc = ViewConfiguration.get(this);
		touchSlop = vc.getScaledTouchSlop();
		flingVelocity = vc.getScaledMinimumFlingVelocity();
		MainScreen.cameraView.setOnClickListener(this);
		MainScreen.cameraView.setOnTouchListener(touchListener);

		SoundPlayer.loadSounds();
		EffectManager.initEffectList();

		appContext = this;
		// Keeps the screen on and dismisses a non-secure keyguard while this window is showing.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON|WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

		restartIntent =PendingIntent.getActivity(getBaseContext(), 0, new Intent(getIntent()), 0);
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		switch (id)
		{
			// Dialog 0 is the progress dialog; the instance is stored in MainScreen.progress so it
			// can be reached outside this method.
			case 0:
			{
				MainScreen.progress = new ProgressDialog(this);
				MainScreen.progress.setMessage("Processing. Please wait...");
				return MainScreen.progress;
			}
		}
		return null;
	}

	@Override
	protected void onDestroy()
	{
		Log.v("coolcamera", "in onDestroy");
		super.onDestroy();
		try { licenseChecker.a(); } catch (Exception ignored) {}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if (keyCode==KeyEvent.KEYCODE_BACK)
		{
			// Back in edit mode returns to the live preview. Setting forceReinit makes CameraView
			// reallocate for the preview size, and initializeBuffers reads the parameters of the
			// restarted camera before its buffer is queued.
			if (ViewBase.mode==ViewBase.MODE_EDIT)
			{
				ViewBase.mode = ViewBase.MODE_TAKE_PICTURE;
				MainScreen.showPreviewButtons();
				CameraView.forceReinit = true;
				CameraState.camera.startPreview();
				MainScreen.cameraView.initializeBuffers();
				CameraState.camera.addCallbackBuffer(MainScreen.cameraView.previewBuffer);
				return true;
			}
			else
			{
				// Holds the camera view's monitor, which its processing loop and stopCamera also
				// lock, so shutdown does not interleave with a frame being handled.
				synchronized (MainScreen.cameraView)
				{
					MainScreen.cameraView.stopCamera();
					SettingsStore.saveSettings();
					finish();

					releaseViews(findViewById(R.id.RootView));
					System.gc();

					// Killing the process right after finish means that no static state survives
					// into the next launch.
					android.os.Process.killProcess(android.os.Process.myPid());

					return true;
				}
			}
		}
		else
			return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onPause()
	{
		Log.v("coolcamera", "in onPause");
		// stopCamera releases the camera and nulls CameraState.camera; onResume's attachHolder
		// calls CameraState.initCamera again.
		MainScreen.cameraView.stopCamera();
		SettingsStore.saveSettings();
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		Log.v("coolcamera", "in onResume");

		SettingsStore.loadSettings(this);
		// Hides the ad layout entirely when banner ads are turned off.
		if (EffectManager.bannerAdsOn == false)
			findViewById(R.id.adLayout).setVisibility(View.GONE);
		EffectManager.updateEffectView();
		MainScreen.cameraView.attachHolder();
		if (ViewBase.mode==ViewBase.MODE_EDIT)
			MainScreen.showEditButtons();
		// The gallery button is enabled only once a picture has been saved in this process.
		if (Picture.lastSavedPath==null)
			MainScreen.disableButton(MainScreen.galleryBtn);
		else
			MainScreen.enableButton(MainScreen.galleryBtn);
		super.onResume();
	}
}
