/*
 * Takes the JPEG bytes from a capture, decodes them, and builds a display bitmap turned by the
 * user and sensor rotation, mirrored first for camera 1. It also builds a rotation matrix for
 * saving. For any camera other than 0, the bytes are briefly written to a file so that their EXIF
 * orientation can adjust that rotation. It then saves through Picture, rebuilds the preview
 * buffers, restarts the preview, restores the system volume and clears takingPicture.
 */
package com.telrinex.coolcamera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

final class PictureSaver implements Camera.PictureCallback
{
  public final void onPictureTaken(byte[] imageData, Camera c)
  {
    Log.v("coolcamera", "onPictureTaken");
    Picture.decodedPicture = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
    
    // Rotate the picture by the user's and the sensor's rotation,
    // mirroring it for camera 1.
    Picture.displayMatrix = new Matrix();
    if (CameraState.currentCameraId == 1)
      Picture.displayMatrix.setValues(new float[] {-1, 0, 0, 0, 1, 0, 0, 0, 1});
    // The mirror set above applies first, and then the image turns about its centre by the negated
    // sum of the user and sensor rotation.
    Picture.displayMatrix.postRotate(-CameraState.userRotation[CameraState.currentCameraId] - CameraState.sensorOrientation[CameraState.currentCameraId], Picture.decodedPicture.getWidth() / 2, Picture.decodedPicture.getHeight() / 2);
    
    Picture.capturedBitmap = Bitmap.createBitmap(Picture.decodedPicture, 0, 0, Picture.decodedPicture.getWidth(), Picture.decodedPicture.getHeight(), Picture.displayMatrix , true);
    
    // Work out the rotation; for other cameras, check the JPEG's EXIF orientation
    // through a temporary file.
    try
    {
      // Twice the combined rotation: a userRotation of 90 with a sensorOrientation of 0 gives 180.
      int imgRot = 2 * (CameraState.userRotation[CameraState.currentCameraId] + CameraState.sensorOrientation[CameraState.currentCameraId]);
      
      Picture.rotationMatrix = new Matrix();
      
      File file;
      if (CameraState.currentCameraId > 0)
      {
        File root = Environment.getExternalStorageDirectory();
        File dir = new File(root.getAbsolutePath() + "/Cool Camera");
        dir.mkdirs();
        
        file = new File(dir, System.currentTimeMillis() + ".jpg");

        Picture.lastSavedPath = file.getPath();
        // write the raw image data to file (not bitmap)
        FileOutputStream outStream = new FileOutputStream(file);
        outStream.write(imageData);
        outStream.close();
        
        // check exif and see compare orientation
        ExifInterface exif = new ExifInterface(Picture.lastSavedPath);
        String ifRot = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
        // A missing tag or the value 1 means the JPEG holds no rotation, so one sensorOrientation
        // is taken off: 2*(0+270)=540 becomes 270.
        if (ifRot == null || ifRot.equals("1"))
        { // no rotation recorded
          imgRot -= CameraState.sensorOrientation[CameraState.currentCameraId];
        }
        
        file.delete();
      }

      Picture.rotationMatrix.setRotate(imgRot, 0, 0);
    } catch (IOException e)
    {
      MainScreen.showToast("Error: " + e.getMessage());
    }
    
    Picture.saveCapturedPicture();
    
    Picture.decodedPicture.recycle();
    
    // The buffers are rebuilt and forceReinit is set before the callback and its buffer are
    // registered again, and only then does the preview restart.
    MainScreen.cameraView.releaseBuffers();
    MainScreen.cameraView.initializeBuffers();
    CameraView.forceReinit = true;

    CameraState.camera.setPreviewCallbackWithBuffer(MainScreen.cameraView);
    CameraState.camera.addCallbackBuffer(MainScreen.cameraView.previewBuffer);

    CameraState.camera.startPreview();
    
    SoundPlayer.restoreVolume();

    Picture.takingPicture = false;
  }
}
