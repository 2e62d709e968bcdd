/*
 * Moves app settings between static fields of CameraState, EffectManager, Picture, TapjoyPoints
 * and this class, and a private preference file. loadSettings must run first: it records the
 * context the other methods use, clears the file when it lacks a stored picture-size count, then
 * reads each value with a fallback. saveSettings writes the statics back. Both methods refresh the
 * user toggles from the default preferences and, when saving, copy them into the private file.
 * resetAllPrefs clears both files and reloads from the emptied state.
 */
package com.telrinex.coolcamera.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.telrinex.coolcamera.CameraState;
import com.telrinex.coolcamera.EffectManager;
import com.telrinex.coolcamera.Picture;
import com.telrinex.coolcamera.TapjoyPoints;
import com.telrinex.coolcamerafree.R;
import com.tapjoy.p;
import com.tapjoy.v;

public final class SettingsStore {
	public static boolean dialogOpen = false;
	/**
	 * Set by loadSettings; saveSettings and resetAllPrefs dereference it, so they throw
	 * NullPointerException if loadSettings has not run.
	 */
	private static Context appContext;

	/**
	 * Name of the private file holding camera state, effect data and copies of the user toggles.
	 */
	private static String prefsFileName = "all prefs";

	private static String sensitivityKey = "sensitivity";
	private static String rotationDegreeKey = "rotation_degree";
	private static String rotationModeKey = "rotation_mode";

	private static String currentSceneIndexKey = "currentSceneIndex";
	private static String currentColorEffectKey = "currentColorEffect";
	private static String currentFlashModeKey = "currentFlashMode";
	private static String currentWhiteBalanceKey = "currentWhiteBalance";
	private static String currentPreviewSizeIndexKey = "currentPreviewSizeIndex";
	private static String currentPictureSizeIndexKey = "currentPictureSizeIndex";
	private static String orientationKey = "orientation";
	private static String cameraInitializedKey = "cameraInitialized";

	private static String filePathKey = "filePath";

	private static String currentCameraIdKey = "currentCameraId";
	private static String numberOfCamerasKey = "numberOfCameras";

	private static String enableSoundKey = "enable_sound";
	private static String capturePreviewKey = "capture_from_preview";

	private static String currentEffectKey = "current_effect";
	private static String paramsKey = "params";

	private static String useAutoFocusKey = "use_auto_focus";
	private static String showHintKey = "show_hint";

	private static String disableUpgradeKey = "disable_upgrade_to_pro";

	private static String savePicsInCoolCameraFolderKey = "save_pics_in_cool_camera_folder";

	private static String showPicInsideKey = "show_pic_inside";

	private static String pictureWidthKey = "picture_width";
	private static String pictureHeightKey = "picture_height";

	private static String modeKey = "mode";

	private static String pictureSizesKey = "picture_sizes";

	private static String unlockedEffectsKey = "unlocked_effects";

	private static String pointsKey = "points";

	private static String showBannerAdKey = "show_banner_ad";

	private static String rateDialogConfirmedKey = "rate_dialog_confirmed";

	/**
	 * The toggles below mirror the default preferences; loadSettings and saveSettings both refresh
	 * them from there.
	 */
	public static boolean soundEnabled = true;

	public static boolean capturePreview = false;

	/**
	 * Read from the private file at the end of loadSettings; it stays true until a save has
	 * written false.
	 */
	private static boolean firstRun = true;

	public static boolean showHint = true;

	public static boolean upgradeDisabled = false;

	public static boolean savePicsInCoolCameraFolder = false;

	public static boolean showPicInside = true;

	public static void saveSettings() {
		Log.v("coolcamera", "saveSettings");
		final SharedPreferences settings = appContext.getSharedPreferences(prefsFileName,
			Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = settings.edit();
		// Every save marks the app as run, so firstRun reads true only before the first save.
		editor.putBoolean("firstRun", false);
		// save for all cameras
		for (int i = 0; i < CameraState.numberOfCameras; i++) {

			// Per-camera keys end in the camera index, e.g. rotation_degree0 and rotation_degree1
			// for two cameras; each CameraState array must hold at least numberOfCameras entries.
			editor.putInt(rotationDegreeKey + i, CameraState.userRotation[i]);
			editor.putInt(rotationModeKey + i, CameraState.rotationMode[i]);

			editor.putInt(currentSceneIndexKey + i, CameraState.sceneModeIndex[i]);
			editor.putInt(currentColorEffectKey + i, CameraState.colorEffectIndex[i]);
			editor.putInt(currentFlashModeKey + i, CameraState.flashModeIndex[i]);
			editor.putInt(currentWhiteBalanceKey + i, CameraState.whiteBalanceIndex[i]);
			editor.putInt(currentPreviewSizeIndexKey + i, CameraState.previewSizeIndex[i]);
			editor.putInt(currentPictureSizeIndexKey + i, CameraState.pictureSizeIndex[i]);
			editor.putInt(orientationKey + i, CameraState.sensorOrientation[i]);
			editor.putBoolean(cameraInitializedKey + i, CameraState.cameraInitialized[i]);
		}

		// saves all effectParams
		for (int i = 0; i < EffectManager.effectParamValues.length; i++) {
			// Each row is taken to be as long as row 0; keys look like "params2 5" for row 2,
			// column 5.
			for (int j = 0; j < EffectManager.effectParamValues[0].length; j++) {
				editor.putInt(paramsKey + i + " " + j, EffectManager.effectParamValues[i][j]);
			}
		}

		editor.putBoolean(showBannerAdKey, EffectManager.bannerAdsOn);

		editor.putBoolean(rateDialogConfirmedKey, EffectManager.marketDialogShown);

		editor.putInt(pointsKey, TapjoyPoints.getInstance().getPoints());

		// The unlocked count is stored apart from the flags and is not recomputed from them.
		editor.putInt(unlockedEffectsKey + "count", EffectManager.unlockedCount);
		for (int i = 0; i < EffectManager.effectUnlocked.length; i++) {
			editor.putBoolean(unlockedEffectsKey + i, EffectManager.effectUnlocked[i]);
		}

		for (int i = 0; i < Picture.pictureWidths.length; i++) {
			// Sizes are stored as pairs, e.g. picture_sizesw0 and picture_sizesh0 for the first
			// size.
			editor.putInt(pictureSizesKey + "w" + i, Picture.pictureWidths[i]);
			editor.putInt(pictureSizesKey + "h" + i, Picture.pictureHeights[i]);
		}

		// loadSettings checks this count to tell a saved file from a fresh one, and uses it to
		// decide how many pairs to read back.
		editor.putInt(pictureSizesKey + "count", Picture.pictureWidths.length);

		editor.putString(filePathKey, Picture.lastSavedPath);
		editor.putInt(currentCameraIdKey, CameraState.currentCameraId);
		editor.putInt(numberOfCamerasKey, CameraState.numberOfCameras);
		editor.putInt(currentEffectKey, EffectManager.currentEffect);
		editor.putInt(pictureWidthKey, Picture.targetWidth);
		editor.putInt(pictureHeightKey, Picture.targetHeight);
		// The toggles come from the default preferences rather than the statics, so a change made
		// there takes effect on the next save. They are then copied into the private file.
		final SharedPreferences defaults = PreferenceManager.getDefaultSharedPreferences(appContext);
		SettingsStore.soundEnabled = defaults.getBoolean(enableSoundKey, true);
		SettingsStore.capturePreview = defaults.getBoolean(capturePreviewKey, false);
		SettingsStore.upgradeDisabled = defaults.getBoolean(disableUpgradeKey, false);
		SettingsStore.savePicsInCoolCameraFolder = defaults
			.getBoolean(savePicsInCoolCameraFolderKey, false);
		SettingsStore.showPicInside = defaults.getBoolean(showPicInsideKey, true);
		Picture.useAutoFocus = defaults.getBoolean(useAutoFocusKey, true);
		SettingsStore.showHint = defaults.getBoolean(showHintKey, true);

		editor.putBoolean(enableSoundKey, SettingsStore.soundEnabled);
		editor.putBoolean(capturePreviewKey, SettingsStore.capturePreview);
		editor.putBoolean(disableUpgradeKey, SettingsStore.upgradeDisabled);
		editor.putBoolean(savePicsInCoolCameraFolderKey,
			SettingsStore.savePicsInCoolCameraFolder);
		editor.putBoolean(showPicInsideKey, SettingsStore.showPicInside);
		editor.putBoolean(useAutoFocusKey, Picture.useAutoFocus);
		editor.putBoolean(showHintKey, SettingsStore.showHint);
		// commit writes synchronously, so the file is complete when the method returns.
		editor.commit();
	}

	@SuppressWarnings("deprecation")
	public static void loadSettings(final Context context) {
		Log.v("coolcamera", "loadSettings");
		// Kept for later saves and resets; the caller's context is stored as given.
		appContext = context;
		// 12345678 comes back when the count key is missing, meaning saveSettings has not written
		// this file since it was created or cleared.
		final int storedCount = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE)
			.getInt(pictureSizesKey + "count", 12345678);

		// no stored picture sizes: start from a clean preference file
		if (storedCount == 12345678) {
			final SharedPreferences.Editor editor = context.getSharedPreferences(prefsFileName,
				Context.MODE_PRIVATE).edit();
			// Leftover keys are dropped so the reads below fall back to their defaults.
			editor.clear();
			editor.commit();
		}

		// Writes the default values declared in R.layout.preference into the private file; with
		// readAgain false, the framework skips this once defaults have been applied before.
		PreferenceManager.setDefaultValues(context, prefsFileName, Context.MODE_PRIVATE,
			R.layout.preference, false);

		final SharedPreferences settings = context.getSharedPreferences(prefsFileName,
			Context.MODE_PRIVATE);

		Picture.lastSavedPath = settings.getString(filePathKey, null);

		CameraState.currentCameraId = settings.getInt(currentCameraIdKey, 0);

		EffectManager.currentEffect = settings.getInt(currentEffectKey, 0);

		// A missing count gives 0 cameras, so the per-camera loop below runs zero times and the
		// CameraState arrays keep their current values.
		CameraState.numberOfCameras = settings.getInt(numberOfCamerasKey, 0);

		// The fallback size is 640×480 until a size has been saved.
		Picture.targetWidth = settings.getInt(pictureWidthKey, 640);
		Picture.targetHeight = settings.getInt(pictureHeightKey, 480);

		for (int i = 0; i < CameraState.numberOfCameras; i++) {
			CameraState.userRotation[i] = settings.getInt(rotationDegreeKey + i, 0);
			CameraState.rotationMode[i] = settings.getInt(rotationModeKey + i, 0);

			CameraState.sceneModeIndex[i] = settings.getInt(currentSceneIndexKey + i, 0);
			CameraState.colorEffectIndex[i] = settings.getInt(currentColorEffectKey + i, 0);
			CameraState.flashModeIndex[i] = settings.getInt(currentFlashModeKey + i, 0);
			CameraState.whiteBalanceIndex[i] = settings.getInt(currentWhiteBalanceKey + i, 0);
			CameraState.previewSizeIndex[i] = settings.getInt(currentPreviewSizeIndexKey + i, 0);
			CameraState.pictureSizeIndex[i] = settings.getInt(currentPictureSizeIndexKey + i, 0);
			CameraState.sensorOrientation[i] = settings.getInt(orientationKey + i, 0);
			CameraState.cameraInitialized[i] = settings.getBoolean(cameraInitializedKey + i, false);
		}

		// loads all effectParams
		for (int i = 0; i < EffectManager.effectParamValues.length; i++) {
			for (int j = 0; j < EffectManager.effectParamValues[0].length; j++) {
				// Each effect parameter falls back to 50.
				EffectManager.effectParamValues[i][j] = settings.getInt(paramsKey + i + " " + j, 50);
			}
		}

		EffectManager.bannerAdsOn = settings.getBoolean(showBannerAdKey, true);

		EffectManager.marketDialogShown = settings.getBoolean(rateDialogConfirmedKey, false);

		TapjoyPoints.getInstance().updatePoints(settings.getInt(pointsKey, 0));

		// The two p.a calls happen only when suggestions are enabled; the cast needs the
		// TapjoyPoints instance to be a v, or it throws ClassCastException.
		if (EffectManager.suggestionsEnabled) {
			final TapjoyPoints instance = TapjoyPoints.getInstance();
			p.a();
			p.a((v) instance);
		}

		EffectManager.unlockedCount = settings.getInt(unlockedEffectsKey + "count", 0);
		for (int i = 0; i < EffectManager.effectUnlocked.length; i++) {
			EffectManager.effectUnlocked[i] = settings.getBoolean(unlockedEffectsKey + i, false);
		}

		// On a fresh or reset file the count is 0, so both arrays become empty and the
		// picture-size dialog lists no sizes. New arrays replace the old ones rather than being
		// filled in place.
		final int pictureSizeCount = settings.getInt(pictureSizesKey + "count", 0);
		Picture.pictureWidths = new int[pictureSizeCount];
		Picture.pictureHeights = new int[pictureSizeCount];

		for (int i = 0; i < pictureSizeCount; i++) {
			Picture.pictureWidths[i] = settings.getInt(pictureSizesKey + "w" + i, 0);
			Picture.pictureHeights[i] = settings.getInt(pictureSizesKey + "h" + i, 0);
		}

		// The same toggle reads as in saveSettings, here without writing them back.
		final SharedPreferences defaults = PreferenceManager.getDefaultSharedPreferences(context);
		SettingsStore.soundEnabled = defaults.getBoolean(enableSoundKey, true);
		SettingsStore.capturePreview = defaults.getBoolean(capturePreviewKey, false);
		SettingsStore.upgradeDisabled = defaults.getBoolean(disableUpgradeKey, false);
		SettingsStore.savePicsInCoolCameraFolder = defaults.getBoolean(
			savePicsInCoolCameraFolderKey, false);
		SettingsStore.showPicInside = defaults.getBoolean(showPicInsideKey, true);
		Picture.useAutoFocus = defaults.getBoolean(useAutoFocusKey, true);
		SettingsStore.showHint = defaults.getBoolean(showHintKey, true);

		// firstRun falls back to true when no save has written the key yet.
		SettingsStore.firstRun = appContext.getSharedPreferences(prefsFileName,
			Context.MODE_PRIVATE).getBoolean("firstRun", true);
	}

	public static void resetAllPrefs() {
		Log.v("coolcamera", "resetAllPrefs");
		// The default preferences go first: clearing them can call the settings screen's change
		// listener, which saves the current settings into the private file.
		final SharedPreferences.Editor defaultsEditor = PreferenceManager.getDefaultSharedPreferences(
			appContext).edit();
		defaultsEditor.clear();
		defaultsEditor.commit();

		final SharedPreferences.Editor editor = appContext.getSharedPreferences(prefsFileName,
			Context.MODE_PRIVATE).edit();
		editor.clear();
		editor.commit();

		// With both files empty, loading takes the fresh-file path: the count is missing, the file
		// is cleared, the XML defaults are applied, and the statics are read back with their
		// fallbacks.
		loadSettings(appContext);
	}
}
