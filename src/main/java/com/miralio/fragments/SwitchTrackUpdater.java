/*
 * UI-thread step posted after ForwardPlayThread stops and replaces a playing player; it calls
 * togglePlayback with the fragment.
 */
package com.miralio.fragments;

final class SwitchTrackUpdater implements Runnable {
    final ForwardPlayThread owner;

    SwitchTrackUpdater(ForwardPlayThread owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        aveMP3ViewFragment.togglePlayback(this.owner.owner.fragment);
    }
}
