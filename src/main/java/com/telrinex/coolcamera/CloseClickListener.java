/*
 * A dialog button handler that cancels its dialog, whichever button was pressed.
 */
package com.telrinex.coolcamera;

import android.content.DialogInterface;

final class CloseClickListener implements DialogInterface.OnClickListener 
{
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.cancel();
  }
}
