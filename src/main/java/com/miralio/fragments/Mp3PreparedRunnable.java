/*
 * Posted by PreviousPlayThread after replacing an idle player; it toggles playback on the UI
 * thread.
 */
package com.miralio.fragments;

final class Mp3PreparedRunnable implements Runnable {
   final PreviousPlayThread owner;
   Mp3PreparedRunnable(PreviousPlayThread t) {
      owner = t;
   }
   public final void run() {
      aveMP3ViewFragment.togglePlayback(owner.owner.fragment);
   }
}
