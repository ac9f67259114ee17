package com.miralio.fragments;

/**
 * Refreshes the player views on the UI thread after a new player was prepared.
 */
final class Mp3LoadedRunnable implements Runnable {
   final Mp3SwitchThread owner;
   Mp3LoadedRunnable(Mp3SwitchThread t) {
      owner = t;
   }
   public final void run() {
      aveMP3ViewFragment.togglePlayback(owner.owner.fragment);
   }
}
