// Stand-in for the ad library's banner view: an empty view that loads and shows no ads.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View
{
	/**
	 * This stub ignores the size and publisher id, which the library's banner view uses for its ad
	 * requests.
	 */
	public AdView(Activity activity, as size, String publisherId)
	{
		super(activity);
	}

	// Loads an ad for the request; the stand-in has no ad server, so nothing comes.
	public void a(ao request)
	{
	}
}
