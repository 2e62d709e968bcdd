/*
 * The orientation hint dialog's button handler, which only cancels the dialog.
 */
package com.telrinex.coolcamera;

import android.content.DialogInterface;

final class OrientationHintClickListener implements DialogInterface.OnClickListener
{    
  public final void onClick(DialogInterface dialog, int whichButton)
  {
    dialog.cancel();
  }
}
