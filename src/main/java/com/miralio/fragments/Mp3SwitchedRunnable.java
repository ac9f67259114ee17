package com.miralio.fragments;

/**
 * Refreshes the player views on the UI thread after a playing track was replaced.
 */
final class Mp3SwitchedRunnable implements Runnable {
   final Mp3PlayThread owner;
   Mp3SwitchedRunnable(Mp3PlayThread t) {
      owner = t;
   }
   public final void run() {
      aveMP3ViewFragment.togglePlayback(owner.owner.fragment);
   }
}
