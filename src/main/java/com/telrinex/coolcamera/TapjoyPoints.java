/*
 * Lazily created singleton that keeps a points balance. Callback a overwrites the total, b adds to
 * it, and updatePoints only raises it. The constructor connects through com.tapjoy.p using
 * MainActivity's instance, so the first getInstance call must come after that activity exists.
 */
package com.telrinex.coolcamera;

import android.util.Log;

public final class TapjoyPoints implements com.tapjoy.t, com.tapjoy.v {
	private static TapjoyPoints instance = null;

	// Store currency points here
	int points = 0;

	TapjoyPoints() {
		// Initialize connection
		com.tapjoy.p.a(MainActivity.getInstance(), "YOUR_TAPJOY_APP_ID", "YOUR_TAPJOY_SECRET_KEY");
	}
	
	public static TapjoyPoints getInstance() {
		if (instance == null)
			instance = new TapjoyPoints();
		
		return instance;
	}
	
	public final void updatePoints(int newPoints) {
		if (newPoints > points)
			points = newPoints;
	}

	// Receives the current point total
	@Override
	public final void a(String currencyName, int pointTotal) {
		Log.v("coolcamera", "currencyName: " + currencyName);
		Log.v("coolcamera", "pointTotal: " + pointTotal);
		
		points = pointTotal;
	}
	
	// Connect to Tapjoy
	public final void connectTapjoy() {
		com.tapjoy.p.a();
		com.tapjoy.p.b();
		com.tapjoy.p.a();
		// Registers this object as the receiver for the point total callback a.
		com.tapjoy.p.a((com.tapjoy.t) this);
	}
	
	// Adds earned points
	@Override
	public final void b(int dPoints) {
		points += dPoints;
	}
	
	public final int getPoints() {
		return points;
	}
}
