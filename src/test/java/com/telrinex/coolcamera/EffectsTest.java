/*
 * Runs the picture effects straight through CameraView.processBitmap and processBytes on a view
 * inflated from the main layout, with no activity. The effect is chosen by writing the static
 * EffectManager.currentEffect, and every slider value is reset to 50 before each test. Pictures
 * are built by the helpers: a camera scene, a grey checkerboard, and a spread measure that the
 * tests compare before and after an effect.
 */
package com.telrinex.coolcamera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.LayoutInflater;

import com.telrinex.coolcamerafree.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The native effects, through CameraView's processBitmap and processBytes. */
@RunWith(RobolectricTestRunner.class)
public class EffectsTest
{
	private CameraView view;

	@Before
	public void inflate()
	{
		// Inflating with a null parent gives a detached CameraView that needs no running activity.
		view = (CameraView) LayoutInflater.from(RuntimeEnvironment.getApplication())
			.inflate(R.layout.main, null).findViewById(R.id.cameraView);
		// The slider values are static and would carry over from earlier tests; 50 is the level at
		// which the colour adjusters leave the picture unchanged.
		for (int[] values : EffectManager.effectParamValues)
			java.util.Arrays.fill(values, 50);
	}

	/**
	 * Selects the effect globally, runs it, checks that the size is kept, and returns the ARGB
	 * pixels row by row.
	 */
	private int[] process(int effect, int[] picture, int width, int height)
	{
		EffectManager.currentEffect = effect;
		Bitmap bitmap = Bitmap.createBitmap(picture, width, height, Bitmap.Config.ARGB_8888);
		Bitmap result = view.processBitmap(bitmap, width, height);
		assertEquals(width, result.getWidth());
		assertEquals(height, result.getHeight());
		int[] pixels = new int[width * height];
		result.getPixels(pixels, 0, width, 0, 0, width, height);
		return pixels;
	}

	/**
	 * Index i maps to x = i % width and y = i / width; for width 64, i = 130 gives x 2, y 2.
	 */
	private static int[] scene(int width, int height)
	{
		int[] pixels = new int[width * height];
		for (int i = 0; i < pixels.length; i++)
			pixels[i] = CameraStandIn.scene(i % width, i / width, width, height);
		return pixels;
	}

	/** A checkerboard of squares of the given size, grey levels low and high. */
	private static int[] checkerboard(int width, int height, int size, int low, int high)
	{
		int[] pixels = new int[width * height];
		for (int i = 0; i < pixels.length; i++)
		{
			// A square's parity picks the level; with size 2, pixel x 3, y 0 gives 1 + 0, which is
			// odd, so it gets high.
			int v = (i % width / size + i / width / size) % 2 == 0 ? low : high;
			// Multiplying by 0x010101 copies the grey into red, green and blue, and the alpha is
			// made opaque; 255 gives 0xffffffff.
			pixels[i] = 0xff000000 | v * 0x010101;
		}
		return pixels;
	}

	/**
	 * The population standard deviation of the low (blue) byte, as sqrt(E[x²] − E[x]²). For a
	 * 0/255 checkerboard this is sqrt(32512.5 − 16256.25) = 127.5.
	 */
	private static double spread(int[] pixels)
	{
		double sum = 0, squares = 0;
		for (int p : pixels)
		{
			sum += p & 255;
			squares += (p & 255) * (p & 255);
		}
		return Math.sqrt(squares / pixels.length - sum * sum / pixels.length / pixels.length);
	}

	@Test
	public void normalKeepsPictureAndConvertsPreviewFrame()
	{
		int[] picture = scene(64, 48);
		assertArrayEquals(picture, process(0, picture, 64, 48));

		int width = 64, height = 48;
		// 64×48×3/2 = 4608 bytes, the size of a 4:2:0 YUV frame with one chroma pair per 2×2
		// block.
		byte[] frame = new byte[width * height * 3 / 2];
		CameraStandIn.previewFrame(frame, width, height);
		EffectManager.currentEffect = 0;
		CameraView.forceReinit = true;
		Bitmap result = view.processBytes(frame, width, height);
		// Only every second pixel is checked, and each of red, green and blue may differ by 2, to
		// allow for YUV-to-RGB rounding.
		for (int y = 0; y < height; y += 2)
			for (int x = 0; x < width; x += 2)
			{
				int expected = CameraStandIn.scene(x, y, width, height), actual = result.getPixel(x, y);
				for (int shift = 0; shift <= 16; shift += 8)
					assertEquals((expected >> shift) & 255, (actual >> shift) & 255, 2);
				assertEquals(0xff, actual >>> 24);
			}
	}

	@Test
	public void mirrorsAreSymmetric()
	{
		// Width 31 is odd, so the middle column x 15 is its own mirror.
		int width = 31, height = 20;
		int[] horizontal = process(8, scene(width, height), width, height);
		int[] vertical = process(9, scene(width, height), width, height);
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++)
			{
				assertEquals(horizontal[y * width + x], horizontal[y * width + width - 1 - x]);
				assertEquals(vertical[y * width + x], vertical[(height - 1 - y) * width + x]);
			}
		// This rules out an effect that returns the scene unchanged, which would pass the symmetry
		// checks only if the scene were symmetric.
		assertFalse(java.util.Arrays.equals(scene(width, height), horizontal));
	}

	@Test
	public void blurLowersContrastAndSharpenRaisesIt()
	{
		int[] sharp = checkerboard(40, 40, 2, 0, 255);
		// The 2-pixel 0/255 checkerboard has a spread of 127.5, and the blur must bring it below
		// 31.875. The 100/140 board has a spread of 20, and the sharpen must lift it above 24;
		// those levels leave room so the result isn't clipped at 0 or 255.
		assertTrue(spread(process(5, sharp, 40, 40)) < spread(sharp) / 4);
		int[] soft = checkerboard(40, 40, 4, 100, 140);
		assertTrue(spread(process(6, soft, 40, 40)) > spread(soft) * 1.2);
	}

	@Test
	public void pixelatedGivesUniformBlocks()
	{
		int width = 64, height = 48;
		int[] pixels = process(23, scene(width, height), width, height);
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++)
				assertEquals(pixels[y / 4 * 4 * width + x / 4 * 4], pixels[y * width + x]);
		assertFalse(java.util.Arrays.equals(scene(width, height), pixels));
	}

	@Test
	public void colourAdjustersLeaveThePictureAtFiftyAndMoveTheirChannel()
	{
		int[] picture = scene(32, 24);
		// The message names the failing effect; all of its sliders are at 50 from the setup.
		for (int effect = 24; effect <= 26; effect++)
			assertArrayEquals(EffectManager.effectNames[effect], picture, process(effect, picture, 32, 24));

		EffectManager.effectParamValues[25][2] = 80; // red
		int[] redder = process(25, picture, 32, 24);
		for (int i = 0; i < picture.length; i++)
		{
			// The low 16 bits are green and blue, which must not move when only red is raised.
			assertEquals(picture[i] & 0xffff, redder[i] & 0xffff);
			assertTrue((redder[i] >> 16 & 255) >= (picture[i] >> 16 & 255));
		}
		assertFalse(java.util.Arrays.equals(picture, redder));

		EffectManager.effectParamValues[24][1] = 0; // saturation
		for (int p : process(24, picture, 32, 24))
			assertTrue(Math.abs((p >> 16 & 255) - (p & 255)) <= 1 && Math.abs((p >> 8 & 255) - (p & 255)) <= 1);

		EffectManager.effectParamValues[26][0] = 70; // brightness
		int[] brighter = process(26, picture, 32, 24);
		for (int i = 0; i < picture.length; i++)
			assertTrue((brighter[i] & 255) >= (picture[i] & 255) && (brighter[i] >> 8 & 255) >= (picture[i] >> 8 & 255));
	}

	@Test
	public void sketchesWarpsAndTheRestChangeThePictureAndKeepItsSize()
	{
		int[] picture = scene(40, 30);
		for (int effect = 1; effect < EffectManager.effectNames.length; effect++)
			if (effect < 24)
				assertFalse(EffectManager.effectNames[effect],
					java.util.Arrays.equals(picture, process(effect, picture, 40, 30)));
		// Effects 3 and 4 must give pure grey, with all three channels equal.
		for (int effect = 3; effect <= 4; effect++)
			for (int p : process(effect, picture, 40, 30))
				assertTrue(EffectManager.effectNames[effect], (p & 255) == (p >> 8 & 255) && (p & 255) == (p >> 16 & 255));
	}
}
