package com.telrinex.coolcamera;

final class ResetThread extends Thread
{
  private ZoomTouchListener owner = null;
  
  ResetThread(ZoomTouchListener o)
  { // save owner call reference for later
    owner = o;
  }
  
  public final void run()
  {
    try
    {
      // An interrupted sleep still goes on to the timestamp check.
      sleep(1500);
    } catch (InterruptedException e)
    {
    }
    // The flag is cleared only when no newer timestamp was set within 1200 ms. Otherwise it stays
    // set.
    if (System.currentTimeMillis() - MainActivity.timestamp > 1200)
    { // might proceed now
      MainActivity.multiTouchActive = false;
    }
  }
}
