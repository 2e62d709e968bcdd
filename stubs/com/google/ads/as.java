// Stand-in for the ad library's banner size.
package com.google.ads;

public final class as
{
	public static final as a = new as();
}
