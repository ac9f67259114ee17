package com.miralio.activities;

import android.content.DialogInterface;

final class IntroConnectionErrorOkListener implements DialogInterface.OnClickListener {
    IntroConnectionErrorOkListener(IntroConnectionErrorRunnable parent) {
        this.parent = parent;
    }

    /**
     * Closing the dialog is the only effect; parent is not read.
     */
    @Override
    public final void onClick(DialogInterface dialog, int id) {
    }

    private final IntroConnectionErrorRunnable parent;
}
