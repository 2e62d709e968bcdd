/*
 * Opens the settings screen from the app's button and changes preferences through its list, then
 * returns and checks that the app follows them. Also covers the info and help screens. The main
 * activity is paused while the settings screen runs and resumed after it, as it would be when a
 * new screen covers it.
 */
package com.telrinex.coolcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.SoundPool;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.telrinex.coolcamera.prefs.HelpActivity;
import com.telrinex.coolcamera.prefs.InfoActivity;
import com.telrinex.coolcamera.prefs.MyPreferenceActivity;
import com.telrinex.coolcamera.prefs.SettingsStore;
import com.telrinex.coolcamerafree.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The settings, info and help screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest
{
	/**
	 * The controller of the open settings screen, kept so backToTheApp can pause it.
	 */
	private ActivityController<MyPreferenceActivity> settings;

	/** Presses the settings button and opens the settings screen it asks for over the app. */
	private MyPreferenceActivity openSettings()
	{
		MainActivity main = AppStart.start();
		main.findViewById(R.id.settingsBtn).performClick();
		// The started intent is reused so the settings screen gets exactly what the button asked
		// for.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(MyPreferenceActivity.class.getName(), intent.getComponent().getClassName());
		AppStart.controller.pause();
		settings = Robolectric.buildActivity(MyPreferenceActivity.class, intent).setup();
		return settings.get();
	}

	/** Leaves the settings screen for the app. */
	private void backToTheApp()
	{
		settings.pause();
		AppStart.controller.resume();
	}

	/** Taps the row of the preference with this key or title, as the list would. */
	private static void tap(PreferenceActivity activity, String name)
	{
		ListAdapter rows = activity.getListView().getAdapter();
		for (int i = 0; i < rows.getCount(); i++)
		{
			Preference preference = (Preference) rows.getItem(i);
			// Every row whose key or title matches is clicked, not only the first; the null view
			// is accepted by performItemClick.
			if (name.equals(preference.getKey()) || name.equals(preference.getTitle().toString()))
				activity.getListView().performItemClick(null, i, i);
		}
		// Clicks post their work, so the looper runs before the caller checks the results.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void checkBoxesTakeEffectInTheApp() throws Exception
	{
		MyPreferenceActivity screen = openSettings();
		// Each tap toggles one checkbox. The checks below show the results: no hint, no swipe
		// sound, no locked-effect dialog, no autofocus, pictures saved in the "Cool Camera" folder
		// at preview width, and the gallery opened by a view intent.
		for (String key : new String[] { "enable_sound", "capture_from_preview", "use_auto_focus", "show_hint",
			"disable_upgrade_to_pro", "save_pics_in_cool_camera_folder", "show_pic_inside" })
			tap(screen, key);
		backToTheApp();

		assertEquals(View.GONE, MainScreen.hint.getVisibility());
		SoundPool sounds = ReflectionHelpers.getStaticField(SoundPlayer.class, "soundPool");
		shadowOf(sounds).clearPlayed();
		AppStart.swipe(100, 300, 500, 300);
		assertFalse(shadowOf(sounds).wasResourcePlayed(R.raw.next));
		// Dialogs from earlier in the test are cleared, so a null here proves that selecting the
		// locked effect showed none.
		ShadowDialog.reset();
		EffectManager.selectEffect(1);
		assertNull(ShadowDialog.getLatestDialog());

		// A frame is processed first so that capturing from the preview has a picture to save.
		AppStart.frame();
		AppStart.controller.get().findViewById(R.id.pictureBtn).performClick();
		assertFalse(((ShadowCamera) Shadow.extract(CameraState.camera)).hasRequestedAutoFocus());
		File[] saved = new File(android.os.Environment.getExternalStorageDirectory(), "Cool Camera").listFiles();
		assertEquals(CameraState.getPreviewWidth(), BitmapFactory.decodeFile(saved[0].getPath()).getWidth());

		MainScreen.galleryBtn.performClick();
		assertEquals(Intent.ACTION_VIEW, shadowOf(AppStart.controller.get()).getNextStartedActivity().getAction());
	}

	@Test
	public void pictureSizeListsTheCameraSizesAndSetsTheTarget()
	{
		MyPreferenceActivity screen = openSettings();
		tap(screen, "picture_size");
		ShadowAlertDialog sizes = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("1600\u00d71200", sizes.getItems()[0].toString());
		assertEquals(3, sizes.getItems().length);
		sizes.clickOnItem(0);
		assertEquals(1600, Picture.targetWidth);
		assertEquals(1200, Picture.targetHeight);
		backToTheApp();
		// The chosen size reaches the camera only when the app resumes.
		assertEquals(1600, CameraState.camera.getParameters().getPictureSize().width);
	}

	@Test
	public void resetAsksThenClearsSchedulesTheRestartAndExits()
	{
		MyPreferenceActivity screen = openSettings();
		// show_hint is toggled off first so the reset has something to restore; cancelling must
		// leave it off.
		tap(screen, "show_hint");
		tap(screen, "reset_settings");
		assertEquals("Are you sure?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		AppStart.press(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(SettingsStore.showHint);

		tap(screen, "reset_settings");
		// Confirming ends the app with exit status 2, restores the hint, removes the saved sizes
		// and schedules the restart intent with the alarm manager.
		assertEquals(2, AppStart.exitStatus(() -> AppStart.press(AlertDialog.BUTTON_POSITIVE)));
		assertTrue(SettingsStore.showHint);
		assertFalse(screen.getSharedPreferences("all prefs", Context.MODE_PRIVATE).contains("picture_sizescount"));
		AlarmManager alarms = (AlarmManager) screen.getSystemService(Context.ALARM_SERVICE);
		assertEquals(MainActivity.restartIntent, shadowOf(alarms).getNextScheduledAlarm().operation);

		// The settings screen still handles taps afterwards, because exitStatus intercepts the
		// exit.
		tap(screen, "info");
		assertEquals(InfoActivity.class.getName(),
			shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void infoRowsShowTheirIconsAndOpenTheirTargets()
	{
		InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
		ListAdapter rows = info.getListView().getAdapter();
		assertEquals(5, rows.getCount());
		// Each of the five rows must show an icon.
		for (int i = 0; i < rows.getCount(); i++)
			assertNotNull(((ImageView) rows.getView(i, null, info.getListView()).findViewById(R.id.icon)).getDrawable());

		tap(info, "Help");
		assertEquals(HelpActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
		String[] titles = { "Report a problem", "Recommend to Friends" };
		// Both rows open a chooser that wraps a plain-text send intent.
		for (int i = 0; i < titles.length; i++)
		{
			tap(info, titles[i]);
			Intent chooser = shadowOf(info).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertEquals("text/plain", send.getType());
		}
		tap(info, "Rate on Market");
		assertEquals("market://details?id=com.telrinex.coolcamerafree", shadowOf(info).getNextStartedActivity().getDataString());
		tap(info, "More Cool apps");
		assertEquals("market://search?q=pub:Example Studio", shadowOf(info).getNextStartedActivity().getDataString());
	}

	@Test
	public void helpShowsItsText()
	{
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		View root = help.findViewById(android.R.id.content);
		// The help text sits in the first child of the first child of the content view.
		assertTrue(((TextView) ((android.view.ViewGroup) ((android.view.ViewGroup) root).getChildAt(0)).getChildAt(0))
			.getText().toString().contains("Long press on the screen"));
	}
}
