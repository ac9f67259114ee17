/*
 * Shows the connection error dialog after OpenScreenTask finds no screen data; the task posts it
 * with runOnUiThread because dialogs must be shown on the UI thread.
 */
package com.miralio.activities;

import android.app.AlertDialog;

import com.miralio.mobi157776301872.R;

final class ConnectionErrorRunnable implements Runnable {
    ConnectionErrorRunnable(OpenScreenTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        // The task's spinner is dismissed first, then a dark dialog that can't be cancelled
        // appears, so its Close button is the only way out.
        task.retryListener.menu.progressDialog.dismiss();
        new AlertDialog.Builder(task.retryListener.menu, AlertDialog.THEME_HOLO_DARK)
                .setTitle(task.retryListener.menu.getResources().getString(R.string.connection_error))
                .setCancelable(false)
                .setMessage(task.retryListener.menu.getResources().getString(R.string.please_try_again_later))
                .setPositiveButton(task.retryListener.menu.getResources().getString(R.string.close), new ConnectionErrorOkListener(this))
                .show();

    }

    private final OpenScreenTask task;
}
