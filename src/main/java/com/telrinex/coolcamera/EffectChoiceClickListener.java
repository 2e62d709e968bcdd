package com.telrinex.coolcamera;

import android.content.DialogInterface;

import com.telrinex.coolcamera.prefs.SettingsStore;

final class EffectChoiceClickListener implements DialogInterface.OnClickListener
{
  private EffectGestureListener owner = null;
  
  EffectChoiceClickListener(EffectGestureListener o)
  {
    owner = o;
  }
  
  /**
   * The tapped item's position selects the effect. The dialog is then marked as closed.
   */
  public final void onClick(DialogInterface dialog, int whichButton)
  {
    EffectManager.selectEffect(whichButton);
    SettingsStore.dialogOpen = false;
    dialog.cancel();
  }
}
