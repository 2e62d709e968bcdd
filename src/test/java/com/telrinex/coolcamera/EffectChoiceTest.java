/*
 * Robolectric tests that drive the main activity through the AppStart helpers (start, swipe,
 * touch, press) and then read the static fields of EffectManager and MainScreen to check which
 * effect is chosen and which dialog came up. Each test begins with AppStart.start(), because the
 * state it checks is static and is shared across the app. Dialogs are read back in the order they
 * were shown: the latest dialog gives the title, and the queue of started activities gives the
 * market pages.
 */
package com.telrinex.coolcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.telrinex.coolcamerafree.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Choosing effects: swipes, the effect list, locked effects and the suggestion dialogs. */
@RunWith(RobolectricTestRunner.class)
public class EffectChoiceTest
{
	/**
	 * Reads the title of the most recent dialog; it assumes that one has been shown and that it is
	 * an AlertDialog, otherwise the cast or the lookup throws.
	 */
	private static String title()
	{
		return ((ShadowAlertDialog) shadowOf(ShadowDialog.getLatestDialog())).getTitle().toString();
	}

	/**
	 * getNextStartedActivity takes the intent off the queue, so each call checks the next launch
	 * in order and can't see the same one twice.
	 */
	private static void assertMarketPage(MainActivity activity, String id)
	{
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=" + id, intent.getDataString());
	}

	/**
	 * A left-to-right swipe from effect 0 lands on 3 and skips 1 and 2, which start locked,
	 * playing the next sound. A downward swipe goes back to 0 with the previous sound, and an
	 * upward swipe goes forward again to 3.
	 */
	@Test
	public void swipesStepThroughTheUnlockedEffects()
	{
		AppStart.start();
		AppStart.swipe(100, 300, 500, 300);
		assertEquals(3, EffectManager.currentEffect);
		assertEquals("B&W Sketch 1", MainScreen.filter.getText().toString());
		assertEquals("noise", MainScreen.seekBarLabels[3].getText().toString());
		assertEquals(View.INVISIBLE, MainScreen.seekBars[4].getVisibility());
		assertEquals(View.GONE, MainScreen.hint.getVisibility());
		// soundPool is a private static field, read by reflection so the shadow can report which
		// sounds were played.
		SoundPool sounds = ReflectionHelpers.getStaticField(SoundPlayer.class, "soundPool");
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.next));

		AppStart.swipe(300, 100, 300, 400);
		assertEquals(0, EffectManager.currentEffect);
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.previous));
		AppStart.swipe(300, 400, 300, 100);
		assertEquals(3, EffectManager.currentEffect);
	}

	/**
	 * Holding a touch for a second opens a list with one row per effect, 0 to 26, each with a
	 * left-hand icon. Tapping row 5 selects Blur and relabels the first slider.
	 */
	@Test
	public void longPressListsTheEffectsAndTappingOneSelectsIt()
	{
		AppStart.start();
		long time = SystemClock.uptimeMillis();
		AppStart.touch(MotionEvent.ACTION_DOWN, time, time, 300, 300);
		// The main looper clock is advanced by a second so the long-press timeout fires before the
		// finger lifts at time + 1000.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		AppStart.touch(MotionEvent.ACTION_UP, time, time + 1000, 300, 300);
		assertEquals("Effects", title());
		AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(27, list.getListView().getAdapter().getCount());
		TextView row = (TextView) list.getListView().getAdapter().getView(5, null, list.getListView())
			.findViewById(android.R.id.text1);
		assertEquals("Blur", row.getText().toString());
		// Index 0 of getCompoundDrawables is the left drawable.
		assertTrue(row.getCompoundDrawables()[0] != null);

		((ShadowAlertDialog) shadowOf(list)).clickOnItem(5);
		// The item click posts its work, so the looper must run before the new effect shows.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Blur", MainScreen.filter.getText().toString());
		assertEquals("level", MainScreen.seekBarLabels[0].getText().toString());
	}

	/**
	 * With zero points, selecting effect 1 shows the locked dialog and leaves effect 3 current,
	 * the same one a forward swipe from 0 reaches. Buying opens the market page of
	 * com.telrinex.coolcamera and doesn't unlock the effect. After b(10), the same neutral button
	 * reads "Unlock effect", and pressing it unlocks 1 and selects it.
	 */
	@Test
	public void lockedEffectOffersBuyingOrPointsAndUnlocksForTenPoints()
	{
		MainActivity activity = AppStart.start();
		TapjoyPoints.getInstance().a("points", 0);
		EffectManager.selectEffect(1);
		assertEquals("Locked effect!", title());
		assertEquals(3, EffectManager.currentEffect);
		assertEquals("Earn Support points",
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
		AppStart.press(AlertDialog.BUTTON_POSITIVE);
		assertMarketPage(activity, "com.telrinex.coolcamera");
		assertFalse(EffectManager.effectUnlocked[1]);

		TapjoyPoints.getInstance().b(10);
		EffectManager.selectEffect(1);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Unlock effect", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
		AppStart.press(AlertDialog.BUTTON_NEUTRAL);
		assertTrue(EffectManager.effectUnlocked[1]);
		assertEquals(1, EffectManager.unlockedCount);
		assertEquals("Color Sketch 1", MainScreen.filter.getText().toString());
	}

	/**
	 * Swiping backwards from 0 wraps to Contrast-Brightness and asks about more effects. With 100
	 * points, the next forward swipe offers turning the banner off. Two forward swipes from 13
	 * bring the two-effect offer, which opens the free app's page and unlocks 15 and 22.
	 */
	@Test
	public void wrappingAndCrossingTunnelShowTheSuggestionDialogs()
	{
		MainActivity activity = AppStart.start();
		AppStart.swipe(500, 300, 100, 300);
		assertEquals("Want more effects?", title());
		assertEquals("Contrast-Brightness", MainScreen.filter.getText().toString());
		AppStart.press(AlertDialog.BUTTON_POSITIVE);

		TapjoyPoints.getInstance().a("points", 100);
		AppStart.swipe(100, 300, 500, 300);
		assertEquals("Banner Ad", title());
		AppStart.press(AlertDialog.BUTTON_NEUTRAL);
		assertFalse(EffectManager.bannerAdsOn);
		assertFalse(activity.findViewById(R.id.adLayout).isShown());

		EffectManager.selectEffect(13);
		AppStart.swipe(100, 300, 500, 300);
		AppStart.swipe(100, 300, 500, 300);
		assertEquals("Unlock two effects", title());
		AppStart.press(AlertDialog.BUTTON_POSITIVE);
		assertMarketPage(activity, "com.telrinex.coolcamerafree");
		assertTrue(EffectManager.effectUnlocked[15] && EffectManager.effectUnlocked[22]);
		assertTrue(EffectManager.marketDialogShown);

		// A new process starts with the banner on until the saved settings load.
		AppStart.controller.pause().stop();
		EffectManager.bannerAdsOn = true;
		// The restarted activity reads the saved false and hides the ad layout, whatever the
		// static field held.
		assertFalse(AppStart.start().findViewById(R.id.adLayout).isShown());
	}
}
