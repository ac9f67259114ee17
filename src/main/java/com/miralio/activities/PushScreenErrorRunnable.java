/*
 * Shows a dark, non-cancelable connection error alert after a push screen failed to load, first
 * dismissing the spinner that PushScreenTask put up. It is run on the UI thread through
 * runOnUiThread.
 */
package com.miralio.activities;

import android.app.AlertDialog;

import com.miralio.mobi157776301872.R;

final class PushScreenErrorRunnable implements Runnable {
    final PushScreenTask task;

    PushScreenErrorRunnable(PushScreenTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.listener.menu.progressDialog.dismiss();
        new AlertDialog.Builder(task.listener.menu, AlertDialog.THEME_HOLO_DARK).setTitle(task.listener.menu.getResources().getString(R.string.connection_error)).setCancelable(false).setMessage(task.listener.menu.getResources().getString(R.string.please_try_again_later)).setPositiveButton(task.listener.menu.getResources().getString(R.string.close), new ConnectionErrorDismissListener(this)).show();
    }
}
