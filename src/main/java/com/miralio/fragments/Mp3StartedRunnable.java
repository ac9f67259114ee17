/*
 * Posted by PreviousPlayThread after creating the first player; it toggles playback on the UI
 * thread.
 */
package com.miralio.fragments;

final class Mp3StartedRunnable implements Runnable {
   final PreviousPlayThread owner;
   Mp3StartedRunnable(PreviousPlayThread t) {
      owner = t;
   }
   public final void run() {
      aveMP3ViewFragment.togglePlayback(owner.owner.fragment);
   }
}
