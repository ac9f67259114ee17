/*
 * UI-thread step posted when ForwardResumeThread finds the player already playing; it calls
 * togglePlayback with the fragment.
 */
package com.miralio.fragments;

final class ResumeUpdater implements Runnable {
    final ForwardResumeThread owner;

    ResumeUpdater(ForwardResumeThread owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        aveMP3ViewFragment.togglePlayback(this.owner.owner.fragment);
    }
}
