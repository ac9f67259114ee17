/*
 * UI-thread step posted after ForwardResumeThread prepares a replacement player; it calls
 * togglePlayback with the fragment.
 */
package com.miralio.fragments;

final class PrepareUpdater implements Runnable {
    final ForwardResumeThread owner;

    PrepareUpdater(ForwardResumeThread owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        aveMP3ViewFragment.togglePlayback(this.owner.owner.fragment);
    }
}
