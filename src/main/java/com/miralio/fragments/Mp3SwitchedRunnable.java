/*
 * Posted by PreviousPlayThread after stopping and replacing a playing player; it toggles playback
 * on the UI thread.
 */
package com.miralio.fragments;

final class Mp3SwitchedRunnable implements Runnable {
   final PreviousPlayThread owner;
   Mp3SwitchedRunnable(PreviousPlayThread t) {
      owner = t;
   }
   public final void run() {
      aveMP3ViewFragment.togglePlayback(owner.owner.fragment);
   }
}
