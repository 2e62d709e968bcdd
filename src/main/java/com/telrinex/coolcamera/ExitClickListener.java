/*
 * A dialog button handler that ends the whole process with status 0.
 */
package com.telrinex.coolcamera;

import android.content.DialogInterface;

final class ExitClickListener implements DialogInterface.OnClickListener
{
  public final void onClick(DialogInterface dialog, int which)
  {
    System.exit(0);
  }
}
