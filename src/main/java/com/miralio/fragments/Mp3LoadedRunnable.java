/*
 * Posted by PreviousResumeThread after a new player is prepared; it toggles playback on the UI
 * thread.
 */
package com.miralio.fragments;

final class Mp3LoadedRunnable implements Runnable {
   final PreviousResumeThread owner;
   Mp3LoadedRunnable(PreviousResumeThread t) {
      owner = t;
   }
   public final void run() {
      aveMP3ViewFragment.togglePlayback(owner.owner.fragment);
   }
}
