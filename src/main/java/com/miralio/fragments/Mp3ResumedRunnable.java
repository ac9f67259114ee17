/*
 * Posted by PreviousResumeThread when the player is already playing; it toggles playback on the UI
 * thread.
 */
package com.miralio.fragments;

final class Mp3ResumedRunnable implements Runnable {
   final PreviousResumeThread owner;
   Mp3ResumedRunnable(PreviousResumeThread t) {
      owner = t;
   }
   public final void run() {
      aveMP3ViewFragment.togglePlayback(owner.owner.fragment);
   }
}
