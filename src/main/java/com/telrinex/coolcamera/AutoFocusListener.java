/*
 * Once autofocus completes, cancels a failed focus attempt, marks a capture as started, and then
 * calls Picture.capturePhoto.
 */
package com.telrinex.coolcamera;

import android.hardware.Camera;

final class AutoFocusListener implements Camera.AutoFocusCallback
{
  public final void onAutoFocus(boolean success, Camera camera)
  {
    if (!success)
    {
      CameraState.camera.cancelAutoFocus();
    }
    
    Picture.takingPicture = true;
    Picture.waitingForFocus = false;
    Picture.capturePhoto();
  }
}
