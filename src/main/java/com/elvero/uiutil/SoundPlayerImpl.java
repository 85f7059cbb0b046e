package com.elvero.uiutil;

import android.media.AudioManager;
import android.media.SoundPool;

class SoundPlayerImpl {

  /**
   * The sound pool class is use to play sounds; one pool serves every player
   */
  private static SoundPool mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
  /**
   * The sound id of the sound file loaded to the sound pool
   */
  private int mSoundId;

  static {
    System.loadLibrary("OneSoftUiUtil");
  }

  /**
   * Does nothing. Playback starts from the constructor once loading completes.
   */
  public boolean Play() {
    return true;
  }

  /**
   * Constructor; the sound is played as soon as it has been loaded
   */
  public SoundPlayerImpl(String path) {
    // The listener is registered before load so the completion callback cannot be missed. Each
    // instance plays its sound once.
    mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener()
    {
      @Override
      public void onLoadComplete(SoundPool soundPool, int sampleId, int status)
      {
        // Plays the sound that has just loaded and ignores the load status.
        mSoundPool.play(sampleId, 1.0f, 1.0f, 0, 0, 1.0f);
      }
    });
    mSoundId = mSoundPool.load(path, 0);
  }

  /**
   * Release the sources of this class
   */
  @Override
  protected void finalize() {
    // The pool is shared, so only this player's sound is unloaded when it is collected.
    mSoundPool.unload(mSoundId);
  }
}
