/*
 * Dismiss handler built with an EffectGestureListener; its only effect is resetting the shared
 * SettingsStore.dialogOpen flag, so code that reads the flag sees no dialog open.
 */
package com.telrinex.coolcamera;

import android.content.DialogInterface;

import com.telrinex.coolcamera.prefs.SettingsStore;

final class EffectListDismissListener implements DialogInterface.OnDismissListener
{
  private EffectGestureListener owner = null;
  
  EffectListDismissListener(EffectGestureListener o)
  {
    owner = o;
  }
  
  /**
   * Every dismissal, whatever the cause, clears SettingsStore.dialogOpen.
   */
  public final void onDismiss(DialogInterface dialog)
  {
    SettingsStore.dialogOpen = false;
  }
}
