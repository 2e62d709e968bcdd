package com.telrinex.coolcamera;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest
{
	@Test
	public void launchShowsNormal()
	{
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("Normal", MainScreen.filter.getText().toString());
	}
}
