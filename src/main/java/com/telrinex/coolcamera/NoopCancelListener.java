package com.telrinex.coolcamera;

import android.content.DialogInterface;

/**
 * Cancels the dialog. The button index is ignored and nothing else changes.
 */
final class NoopCancelListener implements DialogInterface.OnClickListener 
{
  // Just do nothing and get off the screen.
  public final void onClick(DialogInterface dialog, int whichButton)
  {
    dialog.cancel();
  }
}
