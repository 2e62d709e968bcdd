/*
 * Keeps a SoundPool of three app sounds keyed by the SOUND_ constants, plays them when sound is on
 * in SettingsStore, and saves, mutes and restores the system stream's volume. loadSounds must run
 * before playSound, because soundPool and soundIds start out null. restoreVolume writes back
 * whatever muteSystemVolume last saved, or 0 if it never ran.
 */
package com.telrinex.coolcamera;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.telrinex.coolcamera.prefs.SettingsStore;
import com.telrinex.coolcamerafree.R;

import java.util.HashMap;

public final class SoundPlayer
{
  public static int
    SOUND_NEXT = 0,
    SOUND_PREVIOUS = 1,
    SOUND_SHUTTER = 2;
  private static int savedVolume = 0;
  
  private static SoundPool soundPool;
  private static HashMap soundIds;

  /**
   * Populates this class with the app's sounds
   */
  public static void loadSounds()
  {
    MainActivity.getInstance().setVolumeControlStream(AudioManager.STREAM_MUSIC);
    
    // Up to four sounds at once on the music stream; the last argument is the sample-rate quality.
    soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
    soundIds = new HashMap();
    soundIds.put(SOUND_NEXT, soundPool.load(MainActivity.getInstance(), R.raw.next, 1));
    soundIds.put(SOUND_PREVIOUS, soundPool.load(MainActivity.getInstance(), R.raw.previous, 1));
    soundIds.put(SOUND_SHUTTER, soundPool.load(MainActivity.getInstance(), R.raw.camera1, 1));
  }

  public static void playSound(int sound)
  {
    if (SettingsStore.soundEnabled)
    {
      AudioManager mgr = (AudioManager)MainActivity.getInstance().getSystemService(Context.AUDIO_SERVICE);
      float streamVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
      // Scales playback to the music stream's current level: level 5 of a maximum of 15 plays at
      // about 0.33.
      streamVolume = streamVolume / mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

      soundPool.play((Integer)soundIds.get(sound), streamVolume, streamVolume, 1, 0, 1.0f);
    }
  }
  
  // The following methods mute the system stream and restore its saved volume.
  public static void muteSystemVolume()
  {
    AudioManager audioManager = (AudioManager)MainActivity.getInstance().getSystemService(Context.AUDIO_SERVICE);
    
    SoundPlayer.savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
    audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, 0, 0);
  }
  
  public static void restoreVolume()
  {
    AudioManager audioManager = (AudioManager)MainActivity.getInstance().getSystemService(Context.AUDIO_SERVICE);
    audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, savedVolume, 0);
  }
}
