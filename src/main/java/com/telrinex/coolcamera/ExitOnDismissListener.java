/*
 * Ends the whole process with status 0 whenever the dialog is dismissed.
 */
package com.telrinex.coolcamera;

import android.content.DialogInterface;

final class ExitOnDismissListener implements DialogInterface.OnDismissListener
{
  public final void onDismiss(DialogInterface dialog)
  {
    System.exit(0);
  }
}
