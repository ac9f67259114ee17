package com.miralio.fragments;

import android.content.DialogInterface;

/**
 * Empty cancel handler: cancelling the dialog does not stop a play or resume thread already
 * started.
 */
final class DialogCancelListener implements DialogInterface.OnCancelListener {
    final ForwardClickListener owner;

    DialogCancelListener(ForwardClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
    }
}
