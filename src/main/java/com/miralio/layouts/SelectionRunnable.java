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
        CoverFlow.access$400(coverFlow);
        coverFlow.selectionChanged();
    }
}
