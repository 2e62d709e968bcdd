// Stand-in for the licensing library's checker; the app only releases it in onDestroy.
package com.android.vending.licensing;

public class j
{
	// Releases the checker.
	public void a()
	{
	}
}
