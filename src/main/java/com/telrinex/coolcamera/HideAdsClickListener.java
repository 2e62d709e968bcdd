/*
 * Dialog button handler that turns banner ads off: it clears a static EffectManager flag and sets
 * the adLayout view to GONE, so it no longer takes space in the layout.
 */
package com.telrinex.coolcamera;

import android.content.DialogInterface;
import android.view.View;

import com.telrinex.coolcamerafree.R;

final class HideAdsClickListener implements DialogInterface.OnClickListener
{
  /**
   * Any button turns off EffectManager.bannerAdsOn and hides the banner. The dialog is not closed here.
   */
  public final void onClick(DialogInterface dialog, int whichButton)
  { 
    EffectManager.bannerAdsOn = false;
    MainActivity.getInstance().findViewById(R.id.adLayout).setVisibility(View.GONE);
  }
}
