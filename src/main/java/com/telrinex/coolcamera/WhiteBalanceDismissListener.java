/*
 * Dismiss handler for the white balance dialog, built with a WhiteBalanceLongClickListener; the
 * shared SettingsStore.dialogOpen flag is its only output.
 */
package com.telrinex.coolcamera;

import android.content.DialogInterface;

import com.telrinex.coolcamera.prefs.SettingsStore;

final class WhiteBalanceDismissListener implements DialogInterface.OnDismissListener
{
  private WhiteBalanceLongClickListener owner = null;
  
  WhiteBalanceDismissListener(WhiteBalanceLongClickListener o)
  {
    owner = o;
  }
  
  /**
   * Every dismissal clears SettingsStore.dialogOpen, whatever closed the dialog.
   */
  public final void onDismiss(DialogInterface dialog)
  {
    SettingsStore.dialogOpen = false;
  }
}
