/*
 * Close-button listener for the push-screen connection error alert; it keeps the runnable that
 * built the alert and takes no action on click, so the button only closes the dialog.
 */
package com.miralio.activities;

import android.content.DialogInterface;

final class ConnectionErrorDismissListener implements DialogInterface.OnClickListener {
    final PushScreenErrorRunnable runnable;

    ConnectionErrorDismissListener(PushScreenErrorRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
