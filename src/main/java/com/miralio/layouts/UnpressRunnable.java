/*
 * When run, calls dispatchUnpress on the CoverFlow given at construction.
 */
package com.miralio.layouts;

final class UnpressRunnable implements Runnable {
    final CoverFlow coverFlow;

    UnpressRunnable(final CoverFlow source) {
        super();
        this.coverFlow = source;
    }

    @Override
    public final void run() {
        this.coverFlow.dispatchUnpress();
    }
}
