package com.miralio.activities;

import android.app.AlertDialog;

import com.miralio.mobi157776301872.R;

/**
 * Shows the connection-error alert for a failed intro screen open.
 */
final class IntroConnectionErrorRunnable implements Runnable {
    IntroConnectionErrorRunnable(OpenIntroScreenTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        // Closes the progress dialog first so the alert does not sit beneath it.
        task.listener.menu.progressDialog.dismiss();
        new AlertDialog.Builder(task.listener.menu, 2)
                .setTitle(task.listener.menu.getResources()
                        .getString(R.string.connection_error))
                .setCancelable(false)
                .setMessage(task.listener.menu.getResources().getString(R.string.please_try_again_later))
                .setPositiveButton(task.listener.menu.getResources().getString(R.string.close), new IntroConnectionErrorOkListener(this))
                .show();
    }

    private final OpenIntroScreenTask task;
}
