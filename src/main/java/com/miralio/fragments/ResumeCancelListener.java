/*
 * Cancel callback with an empty body, so cancelling the dialog only closes it and triggers nothing
 * else.
 */
package com.miralio.fragments;

import android.content.DialogInterface;

final class ResumeCancelListener implements DialogInterface.OnCancelListener {
    final ForwardClickListener owner;

    ResumeCancelListener(ForwardClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
    }
}
