/*
 * UI-thread step posted after ForwardPlayThread replaces an idle player; it calls togglePlayback
 * with the fragment.
 */
package com.miralio.fragments;

final class StartPlaybackUpdater implements Runnable {
    final ForwardPlayThread owner;

    StartPlaybackUpdater(ForwardPlayThread owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        aveMP3ViewFragment.togglePlayback(this.owner.owner.fragment);
    }
}
