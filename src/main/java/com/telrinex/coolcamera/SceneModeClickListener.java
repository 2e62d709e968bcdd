package com.telrinex.coolcamera;

import android.content.DialogInterface;

import com.telrinex.coolcamera.prefs.SettingsStore;

final class SceneModeClickListener implements DialogInterface.OnClickListener
{
  private SceneLongClickListener owner = null;
  
  SceneModeClickListener(SceneLongClickListener o)
  {
    owner = o;
  }
  
  /**
   * The tapped item's position becomes the scene mode index. The dialog is then marked
   * as closed.
   */
  public final void onClick(DialogInterface dialog, int whichButton)
  {
    CameraState.setSceneMode(whichButton);
    SettingsStore.dialogOpen = false;
    dialog.cancel();
  }
}
