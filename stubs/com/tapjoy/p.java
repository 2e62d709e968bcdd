// Stand-in for the offer wall library's connection. There is no offer wall server here: it shows
// no offers and never awards points or reports a total, so a user's points come only from the
// saved settings and the app's own callbacks.
package com.tapjoy;

import android.content.Context;

public final class p
{
	// Connects with the app id and secret key.
	public static void a(Context context, String appId, String secretKey)
	{
	}

	public static void a()
	{
	}

	// Shows the offer wall.
	public static void b()
	{
	}

	// Asks for the point total, which would come back through t.a.
	public static void a(t notifier)
	{
	}

	// Registers for earned points, which would come back through v.b.
	public static void a(v notifier)
	{
	}
}
