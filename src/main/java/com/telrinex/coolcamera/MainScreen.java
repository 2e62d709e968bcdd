/*
 * Holds the main screen's widgets in static fields shared with the click and seek bar listeners.
 * initViews looks every widget up through MainActivity and attaches the listeners, so it must run
 * once the activity's layout exists and before any other view method here. showEditButtons and
 * showPreviewButtons swap the button icons between the two modes; the listeners themselves never
 * change and branch on ViewBase.mode. enableButton and disableButton pick each button's normal or
 * disabled icon by comparing it with these fields. showToast reuses a single Toast.
 */
package com.telrinex.coolcamera;

import android.app.ProgressDialog;
import android.graphics.Matrix;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.telrinex.coolcamerafree.R;
import com.google.ads.AdView;

public final class MainScreen {
	public static ProgressDialog progress;
	
	/**
	 * Listeners call processBitmap and waitForProcessing on this view; it is null until initViews
	 * runs.
	 */
	public static CameraView cameraView;
	private static TextView statusView;
	private static ImageButton pictureBtn;
	private static ImageButton rotateBtn;
	private static ImageButton chooseBtn;
	private static ImageButton settingsBtn;
	public static TextView framerate;
	public static TextView filter;
	public static VideoView videoView;
	
	public static ImageButton sceneModeBtn;
	public static ImageButton colorBtn;
	public static ImageButton previewSizeBtn;
	public static ImageButton galleryBtn;
	public static ImageButton cameraBtn;

	public static ImageButton whiteBtn;
	public static ImageButton flashBtn;
	
	public static TextView hint;

	// All seekBars and their labels
	public static SeekBar[] seekBars = new SeekBar[6];
	/**
	 * Parallel to seekBars: seekBarLabels[i] labels seekBars[i], and slot i holds effect parameter
	 * i.
	 */
	public static TextView[] seekBarLabels = new TextView[6];

	// Animation stuff
	public static ImageView imageAnim;
	/**
	 * Created lazily by showToast on its first call and reused afterwards.
	 */
	private static Toast toast;
	
	public static int animationAngle = 0;
	/**
	 * Installed as imageAnim's image matrix in initViews.
	 */
	public static Matrix imageMatrix = new Matrix(); // Matrix to use during animation

	private static boolean paused = false;
	public static boolean controlsVisible = true;
	
	// Listeners
	private static SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBarChangeListener();
	
	/**
	 * Every lookup goes through MainActivity.getInstance().findViewById, so the activity's content
	 * view must already be set; the visibility and enable methods below dereference these fields
	 * and throw NullPointerException if called first.
	 */
	public static void initViews() {
		// Banner Ad
		if (EffectManager.suggestionsEnabled) {
			// The banner is created and added to adLayout only when
			// EffectManager.suggestionsEnabled is set; otherwise that layout stays empty.
			AdView adView = new AdView(MainActivity.getInstance(), com.google.ads.as.a, "YOUR_ADMOB_PUBLISHER_ID");
			LinearLayout layout = (LinearLayout)MainActivity.getInstance().findViewById(R.id.adLayout);
			layout.addView(adView);
			adView.a(new com.google.ads.ao());
		}
		
		// Get all views
		cameraView = (CameraView)MainActivity.getInstance().findViewById(R.id.cameraView);
		// Each cast assumes the widget with that id has this type; a mismatch throws
		// ClassCastException here.
		statusView = (TextView)MainActivity.getInstance().findViewById(R.id.status);
		framerate = (TextView)MainActivity.getInstance().findViewById(R.id.framerate);
		filter = (TextView)MainActivity.getInstance().findViewById(R.id.filter);
		videoView = (VideoView)MainActivity.getInstance().findViewById(R.id.videoView);
		
		sceneModeBtn = (ImageButton)MainActivity.getInstance().findViewById(R.id.sceneModeBtn);
		colorBtn = (ImageButton)MainActivity.getInstance().findViewById(R.id.colorBtn);
		previewSizeBtn = (ImageButton)MainActivity.getInstance().findViewById(R.id.previewSizeBtn);
		cameraBtn = (ImageButton)MainActivity.getInstance().findViewById(R.id.cameraBtn);
		pictureBtn = (ImageButton)MainActivity.getInstance().findViewById(R.id.pictureBtn);
		rotateBtn = (ImageButton)MainActivity.getInstance().findViewById(R.id.rotateBtn);
		galleryBtn = (ImageButton)MainActivity.getInstance().findViewById(R.id.galleryBtn);
		flashBtn = (ImageButton)MainActivity.getInstance().findViewById(R.id.flashBtn);
        whiteBtn = (ImageButton)MainActivity.getInstance().findViewById(R.id.whiteBtn);
		settingsBtn = (ImageButton)MainActivity.getInstance().findViewById(R.id.settingsBtn);
		chooseBtn = (ImageButton)MainActivity.getInstance().findViewById(R.id.chooseBtn);
		hint = (TextView)MainActivity.getInstance().findViewById(R.id.hint);
		
		// All seekbars and their labels
		seekBars[0] = (SeekBar)MainActivity.getInstance().findViewById(R.id.seekbar1);
		// seekbarN goes into slot N-1. SeekBarChangeListener and setControlsVisible rely on this
		// order to map bars to effect parameters.
		seekBars[1] = (SeekBar)MainActivity.getInstance().findViewById(R.id.seekbar2);
		seekBars[2] = (SeekBar)MainActivity.getInstance().findViewById(R.id.seekbar3);
		seekBars[3] = (SeekBar)MainActivity.getInstance().findViewById(R.id.seekbar4);
		seekBars[4] = (SeekBar)MainActivity.getInstance().findViewById(R.id.seekbar5);
		seekBars[5] = (SeekBar)MainActivity.getInstance().findViewById(R.id.seekbar6);
		seekBarLabels[0] = (TextView)MainActivity.getInstance().findViewById(R.id.textview1);
		seekBarLabels[1] = (TextView)MainActivity.getInstance().findViewById(R.id.textview2);
		seekBarLabels[2] = (TextView)MainActivity.getInstance().findViewById(R.id.textview3);
		seekBarLabels[3] = (TextView)MainActivity.getInstance().findViewById(R.id.textview4);
		seekBarLabels[4] = (TextView)MainActivity.getInstance().findViewById(R.id.textview5);
		seekBarLabels[5] = (TextView)MainActivity.getInstance().findViewById(R.id.textview6);
		imageAnim = (ImageView)MainActivity.getInstance().findViewById(R.id.imageAnim);
		
		// Add listeners and setup properties to views                
		imageAnim.setImageMatrix(imageMatrix);
		
		// All seekBars and their labes
		for (int i = 0; i < seekBars.length; i++)
			seekBars[i].setOnSeekBarChangeListener(seekBarListener);
		
		// All buttons
		sceneModeBtn.setOnClickListener(new ModeToggleClickListener());
		// sceneModeBtn and colorBtn get both a click and a long-click handler; the long-click
		// dialogs return false in edit mode and open nothing.
		sceneModeBtn.setOnLongClickListener(new SceneLongClickListener());
		colorBtn.setOnClickListener(new ColorClickListener());
		colorBtn.setOnLongClickListener(new ColorLongClickListener());
		previewSizeBtn.setOnClickListener(new PreviewSizeClickListener());
		// In edit mode this applies the current effect; otherwise it switches camera. The matching
		// icon is set in showEditButtons and showPreviewButtons.
		cameraBtn.setOnClickListener(new ApplyClickListener());

		// In edit mode a click saves the edited image and a long press saves one image per effect;
		// otherwise a click takes a picture.
		pictureBtn.setOnClickListener(new SaveClickListener());
		pictureBtn.setOnLongClickListener(new SaveAllLongClickListener());
		rotateBtn.setOnClickListener(new RotateClickListener());
		galleryBtn.setOnClickListener(new OpenPictureClickListener());
        whiteBtn.setOnClickListener(new WhiteBalanceToggleClickListener());
        whiteBtn.setOnLongClickListener(new WhiteBalanceLongClickListener());
        flashBtn.setOnClickListener(new FlashToggleClickListener());
        flashBtn.setOnLongClickListener(new FlashModeLongClickListener());
		settingsBtn.setOnClickListener(new PreferencesClickListener());
		chooseBtn.setOnClickListener(new PickImageClickListener());
	}
	
	/* Toast */

	public static void showToast(String text) {
		// The first call builds the Toast. Later calls cancel the one on screen and reuse it with
		// the new text, so quick messages replace each other instead of queueing.
		if (toast == null) {
			toast = Toast.makeText(
				MainActivity.getInstance(),
				text,
				Toast.LENGTH_SHORT
			);
		} else {
			toast.cancel();
			toast.setText(text);
		}

		toast.show();
	}

	/* Replace buttons with each other methods */
	
	// Show/Hide controls
	public static void setControlsVisible(boolean visible) {
		// GONE rather than INVISIBLE, so hidden controls give up their layout space.
		int controlsVisibilityMode = visible ? View.VISIBLE : View.GONE;

		cameraBtn.setVisibility(controlsVisibilityMode);
		colorBtn.setVisibility(controlsVisibilityMode);
		filter.setVisibility(controlsVisibilityMode);
		pictureBtn.setVisibility(controlsVisibilityMode);
		previewSizeBtn.setVisibility(controlsVisibilityMode);
		sceneModeBtn.setVisibility(controlsVisibilityMode);

		for (int i = 0; i < MainScreen.seekBars.length; i++) {
			// Only bars the current effect has parameters for are changed. For example, with 2
			// parameter names bars 0 and 1 change, while bars 2 to 5 keep whatever visibility they
			// had.
			if (i < EffectManager.effectParamNames[EffectManager.currentEffect].length) {
				MainScreen.seekBars[i].setVisibility(controlsVisibilityMode);
				MainScreen.seekBarLabels[i].setVisibility(controlsVisibilityMode);
			}
		}

		rotateBtn.setVisibility(controlsVisibilityMode);
		whiteBtn.setVisibility(controlsVisibilityMode);
		flashBtn.setVisibility(controlsVisibilityMode);
		settingsBtn.setVisibility(controlsVisibilityMode);
		galleryBtn.setVisibility(controlsVisibilityMode);
		chooseBtn.setVisibility(controlsVisibilityMode);
		// The hint is hidden whichever way controls are toggled.
		hint.setVisibility(View.GONE);
		
		// Forces the camera view to redraw after the visibility changes.
		cameraView.invalidate();
	}

	// Show "edit buttons" panel and hide other buttons
	public static void showEditButtons() {
		// Only icons and enabled states change here. Because enableButton picks sceneModeBtn's
		// icon from ViewBase.mode, the mode should already be MODE_EDIT; otherwise it shows the
		// scene icon instead of undo.
		pictureBtn.setImageResource(R.drawable.save);

		cameraBtn.setImageResource(R.drawable.apply);
		sceneModeBtn.setImageResource(R.drawable.undo);
		colorBtn.setImageResource(R.drawable.share);
		// Stays enabled here because a click in edit mode toggles Picture.showOriginal.
		enableButton(sceneModeBtn);
		
		// disableButton also swaps these icons for their disabled variants.
		disableButton(whiteBtn);
		disableButton(flashBtn);
		disableButton(previewSizeBtn);
		
		// INVISIBLE keeps the status view's space in the layout.
		statusView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Reverses showEditButtons, then has CameraState rebuild its option lists and choose a preview
	 * size from cameraView's current surface size.
	 */
	public static void showPreviewButtons() {
		pictureBtn.setImageResource(R.drawable.camera);

		cameraBtn.setImageResource(R.drawable.camera_change);
		sceneModeBtn.setImageResource(R.drawable.scene);
		colorBtn.setImageResource(R.drawable.color);

		// Also shows any controls that setControlsVisible(false) hid.
		MainScreen.setControlsVisible(true);
		statusView.setVisibility(View.VISIBLE);

		MainScreen.enableButton(whiteBtn);
		MainScreen.enableButton(flashBtn);
		MainScreen.enableButton(previewSizeBtn);
		CameraState.initColorEffects();
		CameraState.initSceneModes();
		CameraState.initFlashModes();
		CameraState.initWhiteBalance();
		CameraState.initPictureSizes();
		CameraState.choosePreviewSize(cameraView.getSurfaceWidth(), cameraView.getSurfaceHeight());
	}
        
	// Disable button
	public static void disableButton(View button) {
		// The button is matched by equals against the stored fields. A view not in the chain
		// below, such as settingsBtn, only gets its state and background changed.
		button.setClickable(false);
		button.setEnabled(false);
		button.setBackgroundResource(R.drawable.button_dis);
		
		if (button.equals(sceneModeBtn)) {
			// sceneModeBtn keeps the normal undo icon outside picture mode even when disabled, as
			// no disabled undo image is used.
			if (ViewBase.mode == ViewBase.MODE_TAKE_PICTURE) {
				((ImageButton)button).setImageResource(R.drawable.scene_dis);
			} else
				((ImageButton)button).setImageResource(R.drawable.undo);
		} else if (button.equals(colorBtn))
			((ImageButton)button).setImageResource(R.drawable.color_dis);
		else if (button.equals(previewSizeBtn))
			((ImageButton)button).setImageResource(R.drawable.preview_dis);
		else if (button.equals(whiteBtn))
			((ImageButton)button).setImageResource(R.drawable.light_dis);
		else if (button.equals(flashBtn))
			((ImageButton)button).setImageResource(R.drawable.flash_dis);
		else if (button.equals(cameraBtn))
			((ImageButton)button).setImageResource(R.drawable.camera_change_dis);
		else if (button.equals(galleryBtn))
			((ImageButton)button).setImageResource(R.drawable.show_dis);
	}

	// Enable button
	public static void enableButton(View button) {
		// Enable and set normal picture
		button.setClickable(true);
		button.setEnabled(true);
		button.setBackgroundResource(R.drawable.button);
				
		// Mirrors disableButton: sceneModeBtn shows the scene icon only in picture mode and undo
		// otherwise. Views not listed keep their current image.
		if (button.equals(sceneModeBtn)) {
			if (ViewBase.mode == ViewBase.MODE_TAKE_PICTURE) {
				((ImageButton)button).setImageResource(R.drawable.scene);
			} else
				((ImageButton)button).setImageResource(R.drawable.undo);
		} else 	if (button.equals(colorBtn))
			((ImageButton)button).setImageResource(R.drawable.color);
		else if (button.equals(previewSizeBtn))
			((ImageButton)button).setImageResource(R.drawable.preview);
		else if (button.equals(whiteBtn))
			((ImageButton)button).setImageResource(R.drawable.light);
		else if (button.equals(flashBtn))
			((ImageButton)button).setImageResource(R.drawable.flash);
		else if (button.equals(cameraBtn))
			((ImageButton)button).setImageResource(R.drawable.camera_change);
		else if (button.equals(galleryBtn))
			((ImageButton)button).setImageResource(R.drawable.show);
	}
}
