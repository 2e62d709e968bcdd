package com.telrinex.coolcamera;

import android.content.DialogInterface;

final class ResetFlagClickListener implements DialogInterface.OnClickListener
{
  /**
   * Any button turns off EffectManager.bannerAdsOn. The dialog is not closed here.
   */
  public final void onClick(DialogInterface dialog, int whichButton)
  { 
    EffectManager.bannerAdsOn = false;
  }
}
