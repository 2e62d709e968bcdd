package com.telrinex.coolcamera;

import android.content.DialogInterface;

import com.telrinex.coolcamera.prefs.SettingsStore;

final class WhiteBalanceClickListener implements DialogInterface.OnClickListener
{
    private WhiteBalanceLongClickListener owner = null;
    
    WhiteBalanceClickListener(WhiteBalanceLongClickListener o)
    {
      owner = o;
    }
    
    /**
     * The tapped item's position becomes the white balance index. dialogOpen is then cleared
     * and the dialog is closed.
     */
    public final void onClick(DialogInterface dialog, int whichButton)
    {
      CameraState.setWhiteBalance(whichButton);
      SettingsStore.dialogOpen = false;
      dialog.cancel();
    }
}
