/*
 * UI-thread step posted once ForwardPlayThread prepares a first player; it calls togglePlayback
 * with the fragment.
 */
package com.miralio.fragments;

final class NewPlayerUpdater implements Runnable {
    final ForwardPlayThread owner;

    NewPlayerUpdater(ForwardPlayThread owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        aveMP3ViewFragment.togglePlayback(this.owner.owner.fragment);
    }
}
