/*
 * Holds the effect list, the current effect and each effect's slider values, and moves between
 * effects for gestures and the picker dialog. nextEffect, previousEffect and selectEffect lock on
 * the camera view, skip locked effects and end in updateEffectView, which relabels the screen and
 * restores the sliders. A point balance decides which buttons the lock and banner dialogs offer;
 * it is support points minus unlocks and ad removal. Wrapping around the list, or crossing between
 * Tunnel and Pinch, raises suggestion or market dialogs. initEffectList must run before the
 * adapter or icons are used.
 */
package com.telrinex.coolcamera;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListAdapter;

import com.telrinex.coolcamera.prefs.SettingsStore;
import com.telrinex.coolcamerafree.R;

public final class EffectManager {

	/**
	 * Set by initEffectList; the long-press dialog uses it as its list.
	 */
	public static ListAdapter effectAdapter;

	/**
	 * When false, isLocked never locks an effect, and the switching methods raise no suggestion or
	 * market dialogs.
	 */
	public static boolean suggestionsEnabled = true;
	
	// effect names
	public static String[] effectNames = { "Normal", "Color Sketch 1",
			"Color Sketch 2", "B&W Sketch 1", "B&W Sketch 2", "Blur",
			"Sharpen", "Reflection", "Horizontal Mirror", "Vertical Mirror",
			"Popeye", "Cup", "Fox", "Bulge", "Tunnel", "Pinch", "Mysterious",
			"Dupe", "Butternut Squash", "Vertical Stretch",
			"Horizontal Stretch", "Random pixels", "Wave", "Pixelated",
			"Hue-Saturation", "Red-Green-Blue", "Contrast-Brightness" };

	// free versions effects in the list
	private static String[] freeEffectNames = { "Normal", "B&W Sketch 1",
			"Blur", "Horizontal Mirror", "Vertical Mirror", "Popeye", "Bulge",
			"Tunnel", "Random pixels", "Pixelated", "Contrast-Brightness" };

	// if this free version effect is unlocked
	public static boolean[] effectUnlocked = new boolean[effectNames.length];

	// number of locked unlocked effects
	public static int unlockedCount = 0;

	// alternates between the banner ad dialog and the more effects dialog
	private static int suggestionStep = 1;
	
	// switch to indicate whether user has seen market dialog before
	public static boolean marketDialogShown = false;
	
	/**
	 * When false, every balance below counts 100 points as spent, and the banner-ad offer is
	 * skipped.
	 */
	public static boolean bannerAdsOn = true;

	// names of parameters for each effect, for example "blur"
	public static String[][] effectParamNames = { { // none
			},
			{ // "Color Sketch 1",
					"blur", "lines", "contrast", "colors" },
			{ // "Color Sketch 2",
					"blur", "lines", "contrast", "colors", "noise" },
			{ // "B&W Sketch 1",
					"blur", "lines", "black", "noise" },
			{ // "B&W Sketch 2",
					"blur", "lines", "black" }, { // "Blur",
					"level" }, { // "Sharpen",
					"level" },
			{ // "Reflection",
					"level" },
			{ // "Horizontal Mirror",
					"width" },
			{ // "Vertical Mirror",
					"width" },
			{ // "Popeye",
					"level" },
			{ // "Cup",
					"level" },
			{ // "Fox",
					"level" },
			{ // "Bulge",
					"level", "radius", "x", "y" },
			{ // "Tunnel",
					"radius" },
			{ // "Pinch",
					"level", "radius", "x", "y" },
			{ // "Mysterious",
					"level" },
			{ // "Dupe",
					"level" },
			{ // "Butternut Squash",
					"level" },
			{ // "Vertical Stretch",
					"level", "radius", "position" },
			{ // "Horizontal Stretch",
					"level", "radius", "position" },
			{ // "Random pixels",
					"level" },
			{ // "Wave",
					"x", "y" },
			{ // "Pixelated",
					"level" },
			{ // "Hue-Saturation",
					"light", "saturation", "hue" },
			{ // "Red-Green-Blue",
					"blue", "green", "red" },
			{ // "Contrast-Brightness",
					"brightness", "contrast" }, };

	private static int[] paramIndices = { 0, 1, 2 };

	// slider values for each effect
	public static int[][] effectParamValues = new int[effectNames.length][6];

	// current effect
	public static int currentEffect = 0;
	/**
	 * initEffectList fills these slots; until then each slot is null.
	 */
	public static NamedChoice[] effectItems = new NamedChoice[effectNames.length];
	

	// selects next effect
	public static void nextEffect() {
		// All three switching methods lock this same monitor. The recursive calls re-enter it,
		// which Java monitors allow.
		synchronized (MainScreen.cameraView) {
			// Leaving the last effect (index 26) to wrap to Normal raises the alternating
			// suggestion dialog.
			if (suggestionsEnabled && currentEffect == effectNames.length -1)
				showSuggestionDialog();
			if (suggestionsEnabled && currentEffect == 14) // crossing from Tunnel to Pinch
				showMarketDialog();
			
			// The modulo wraps 26 back to 0.
			currentEffect = (currentEffect + 1) % effectNames.length;
			
			// Locked effects are skipped by recursion. For example, from Tunnel (14), with nothing
			// unlocked, the steps run through locked 15 to 20 and stop at Random pixels (21).
			// Normal is in the free list, so the recursion always ends.
			if (isLocked())
				nextEffect();
			else {
				SoundPlayer.playSound(SoundPlayer.SOUND_NEXT);

				updateEffectView();
			}
		}
	}

	// selects this effect
	public static void selectEffect(int effectIndex) {
		synchronized (MainScreen.cameraView) {

			// Set before the lock test because isLocked reads currentEffect.
			currentEffect = effectIndex;

			if (isLocked()) {
				if (!SettingsStore.upgradeDisabled) {
					// Keeps the chosen index for the unlock listener, since nextEffect below moves
					// currentEffect on.
					final int effect = currentEffect;
					AlertDialog dialog = new AlertDialog.Builder(MainActivity
							.getInstance()).create();
					dialog.setTitle("Locked effect!");
					// The balance is total points, minus 10 per unlocked effect, minus 100 when
					// banner ads are off. For example, 150 points with 3 unlocks and ads off
					// leaves 150 - 30 - 100 = 20.
					dialog
							.setMessage("This effect is locked. You can:\n1- Buy unlimited ad-free version.\n2- Unlock each effect by 10 support points.\nYour Support Points: " + 
							(TapjoyPoints.getInstance().points - (unlockedCount * 10) - (bannerAdsOn ? 0 : 100)));
					dialog.setButton("Buy unlimited",
							new BuyClickListener());
					dialog.setButton2("No, thanks",
							new NoopCancelListener());
					// The unlock button appears only when the balance covers the 10-point price,
					// as 20 does; otherwise the button offers to earn points.
					if (TapjoyPoints.getInstance().points - (unlockedCount * 10) - (bannerAdsOn ? 0 : 100) >= 10) {
						dialog.setButton3("Unlock effect",
							new UnlockClickListener(effect));
					} else {
						dialog.setButton3("Earn Support points",
								new EarnPointsClickListener());
					}
					dialog.setIcon(R.drawable.icon);
					dialog.show();
				}
				// Whether or not a dialog was shown, the locked index is left at once for the next
				// unlocked effect. That step plays the next sound and updates the view.
				nextEffect();
			} else
				updateEffectView();
		}
	}

	// selects previous effect
	public static void previousEffect() {
		synchronized (MainScreen.cameraView) {
			if (suggestionsEnabled && currentEffect == 0)
				showSuggestionDialog();
			if (suggestionsEnabled && currentEffect == 15) // crossing from Pinch to Tunnel
				showMarketDialog();

			currentEffect = (currentEffect - 1 + effectNames.length)
					% effectNames.length;

			if (isLocked())
				previousEffect();
			else {
				SoundPlayer.playSound(SoundPlayer.SOUND_PREVIOUS);

				updateEffectView();
			}
		}
	}

	// initialization
	public static void initEffectList() {
		updateParamSliders();
		// Restores the saved index here, stepping past it if it is locked. This path reads names,
		// sliders and labels, not effectItems.
		selectEffect(currentEffect);

		// Every slot first gets a stock star icon. All 27 icons are then replaced below, in the
		// order of effectNames.
		for (int i = 0; i < effectNames.length; i++)
			effectItems[i] = new NamedChoice(effectNames[i],
					android.R.drawable.btn_star);

		effectItems[0].value = R.drawable.i0;
		effectItems[1].value = R.drawable.i1;
		effectItems[2].value = R.drawable.i2;
		effectItems[3].value = R.drawable.i3;
		effectItems[4].value = R.drawable.i4;
		effectItems[5].value = R.drawable.i5;
		effectItems[6].value = R.drawable.i6;
		effectItems[7].value = R.drawable.i7;
		effectItems[8].value = R.drawable.i8;
		effectItems[9].value = R.drawable.i9;
		effectItems[10].value = R.drawable.i10;
		effectItems[11].value = R.drawable.i11;
		effectItems[12].value = R.drawable.i12;
		effectItems[13].value = R.drawable.i13;
		effectItems[14].value = R.drawable.i14;
		effectItems[15].value = R.drawable.i15;
		effectItems[16].value = R.drawable.i16;
		effectItems[17].value = R.drawable.i17;
		effectItems[18].value = R.drawable.i18;
		effectItems[19].value = R.drawable.i19;
		effectItems[20].value = R.drawable.i20;
		effectItems[21].value = R.drawable.i21;
		effectItems[22].value = R.drawable.i22;
		effectItems[23].value = R.drawable.i23;
		effectItems[24].value = R.drawable.i24;
		effectItems[25].value = R.drawable.i25;
		effectItems[26].value = R.drawable.i26;

		effectAdapter = new EffectAdapter(MainActivity.getInstance(),
				effectItems);
	}

	// updates text label and sliders
	static void updateEffectView() {
		MainScreen.filter.setText(EffectManager.effectNames[currentEffect]);
		Picture.showOriginal = false;

		updateParamSliders();
		
		// In edit mode the open picture is shown, so it is reprocessed with the new effect.
		if (ViewBase.mode == ViewBase.MODE_EDIT)
			MainScreen.cameraView.waitForProcessing();
		
		// The hint shows only on Normal and only when the setting allows it. Any other effect
		// hides it with GONE, which takes no layout space.
		if (EffectManager.currentEffect == 0 && SettingsStore.showHint)
			MainScreen.hint.setVisibility(View.VISIBLE);
		else
			MainScreen.hint.setVisibility(View.GONE);
	}

	// determines whether current effect is locked
	private static boolean isLocked() {
		boolean isLocked = false;
		if (suggestionsEnabled) {
			// An effect unlocked with points counts as free, whatever the free list says.
			if (effectUnlocked[currentEffect])
				return isLocked;
			isLocked = true;
			// Free effects are matched by name, so a name changed in effectNames must also change
			// in freeEffectNames, or the effect becomes locked.
			for (int i = 0; i < freeEffectNames.length; i++) {
				if (effectNames[currentEffect].equals(freeEffectNames[i])) {
					isLocked = false;
					break;
				}
			}
		}
		return isLocked;
	}

	private static void showSuggestionDialog() {
		// This return and the two below skip the step toggle at the end, so the same step is tried
		// again on the next call.
		if (SettingsStore.upgradeDisabled) {
			return;
		}

		// Step 0 offers removing the banner ad. While bannerAdsOn is false it returns without
		// advancing, so later calls stop here too.
		if (suggestionStep == 0) {
			if (bannerAdsOn == false) {
				return;
			}
			AlertDialog dialog = new AlertDialog.Builder(MainActivity
					.getInstance()).create();
			dialog.setTitle("Banner Ad");
			dialog
					.setMessage("Do you want to get rid of the banner ad forever? You can:\n1- Buy unlimited ad-free version.\n2- Spend 100 support points.\nYour Support Points: " +
							(TapjoyPoints.getInstance().points - (unlockedCount * 10) - (bannerAdsOn ? 0 : 100)));
			dialog.setButton("Buy unlimited",
					new BuyClickListener());
			dialog.setButton2("No, thanks",
					new CancelClickListener());

			// Removing ads needs a balance of 100. For example, 130 points with one unlock and ads
			// on gives 130 - 10 - 0 = 120, which shows Hide ads.
			if (TapjoyPoints.getInstance().points - (unlockedCount * 10) - (bannerAdsOn ? 0 : 100) >= 100) {
				dialog.setButton3("Hide ads",
					new HideAdsClickListener());
			} else {
				dialog.setButton3("Earn Support points",
						new EarnPointsClickListener());
			}
			dialog.setIcon(R.drawable.icon);
			dialog.show();
		} else if (suggestionStep == 1) {
			// 27 effects minus 11 free ones leaves 16 to unlock; once unlockedCount reaches 16,
			// the tip is skipped.
			if (unlockedCount >= effectNames.length - freeEffectNames.length)
				return;
			AlertDialog dialog = new AlertDialog.Builder(MainActivity
					.getInstance()).create();
			dialog.setTitle("Want more effects?");
			dialog
					.setMessage("Long click on screen and select an effect. You can disable all suggestion dialogs in settings.");
			dialog.setButton("OK", new CloseClickListener());

			dialog.setIcon(R.drawable.icon);
			dialog.show();
		}

		// Starting at 1 means the first wrap shows the effects tip and the next one the banner-ad
		// offer.
		suggestionStep = (suggestionStep + 1) % 2;
	}

	private static void showMarketDialog() {
		// marketDialogShown is read here but not set, so the dialog comes back on each
		// Tunnel–Pinch crossing while the flag stays false.
		if (SettingsStore.upgradeDisabled || marketDialogShown)
			return;

		AlertDialog dialog = new AlertDialog.Builder(MainActivity
				.getInstance()).create();
		dialog.setTitle("Unlock two effects");
		dialog
				.setMessage("If you like this app rate it on market and unlock Pinch and Wave effects. You can disable all suggestion dialogs in settings.");
		dialog.setButton("OK, Open Market",
				new OpenMarketClickListener());
		dialog.setButton2("Not now",
				new CancelClickListener());
		
		dialog.setIcon(R.drawable.icon);
		dialog.show();
	}

	// updates (adapts) sliders
	private static void updateParamSliders() {
		// Seek bar i holds parameter i of the current effect. effectParamValues has 6 columns, so
		// there can be at most 6 bars.
		for (int i = 0; i < MainScreen.seekBars.length; i++) {
			// Progress is restored even while the controls are hidden. Labels and visibility
			// change only when MainScreen.controlsVisible is set.
			MainScreen.seekBars[i].setProgress(EffectManager.effectParamValues[EffectManager.currentEffect][i]);
			if (!MainScreen.controlsVisible)
				continue;
			// Bars past the effect's parameter count are hidden with INVISIBLE and keep their
			// layout space. For example, Contrast-Brightness has 2 names, so only bars 0 and 1
			// show, labelled brightness and contrast.
			if (i < EffectManager.effectParamNames[currentEffect].length) {
				MainScreen.seekBars[i].setVisibility(View.VISIBLE);
				MainScreen.seekBarLabels[i].setVisibility(View.VISIBLE);
				MainScreen.seekBarLabels[i]
						.setText(EffectManager.effectParamNames[currentEffect][i]);
			} else {
				MainScreen.seekBars[i].setVisibility(View.INVISIBLE);
				MainScreen.seekBarLabels[i].setVisibility(View.INVISIBLE);
			}
		}
	}
}
