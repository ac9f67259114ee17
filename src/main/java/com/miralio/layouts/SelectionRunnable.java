/*
 * When run, calls CoverFlow.allowSelectionChanged on the CoverFlow, then its selectionChanged
 * method, in that order.
 */
package com.miralio.layouts;

final class SelectionRunnable
        implements Runnable {
    final CoverFlow coverFlow;

    SelectionRunnable(CoverFlow coverflow) {
        super();
        coverFlow = coverflow;
    }

    @Override
    public final void run() {
        CoverFlow.allowSelectionChanged(coverFlow);
        coverFlow.selectionChanged();
    }
}
