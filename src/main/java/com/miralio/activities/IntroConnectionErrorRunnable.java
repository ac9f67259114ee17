/*
 * Shows a dark, non-cancelable connection error alert after an intro screen failed to load, first
 * dismissing the spinner that the task put on the menu. It is built from either an
 * IntroMessageTask or an OpenIntroScreenTask, and run() picks the matching path. Both paths show
 * the same title, message and Close button but attach different listeners to that button.
 */
package com.miralio.activities;

import android.app.AlertDialog;

import com.miralio.mobi157776301872.R;

final class IntroConnectionErrorRunnable implements Runnable {
    final IntroMessageTask task;
    private final OpenIntroScreenTask openTask;

    IntroConnectionErrorRunnable(IntroMessageTask task) {
        this.task = task;
        this.openTask = null;
    }

    IntroConnectionErrorRunnable(OpenIntroScreenTask task) {
        this.task = null;
        this.openTask = task;
    }

    @Override
    public void run() {
        // Each constructor fills one source and nulls the other, so a non-null openTask means the
        // second constructor was used.
        if (openTask != null) {
            showOpenIntroScreenError(openTask);
            return;
        }
        task.listener.menu.progressDialog.dismiss();
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(task.listener.menu, AlertDialog.THEME_HOLO_DARK);
        alertDialog.setTitle(task.listener.menu.getResources().getString(R.string.connection_error)).setCancelable(false).setMessage(task.listener.menu.getResources().getString(R.string.please_try_again_later)).setPositiveButton(task.listener.menu.getResources().getString(R.string.close), new IntroConnectionErrorCloseListener(this)).show();
    }

    private void showOpenIntroScreenError(OpenIntroScreenTask task) {
        task.listener.menu.progressDialog.dismiss();
        new AlertDialog.Builder(task.listener.menu, AlertDialog.THEME_HOLO_DARK)
                .setTitle(task.listener.menu.getResources()
                        .getString(R.string.connection_error))
                .setCancelable(false)
                .setMessage(task.listener.menu.getResources().getString(R.string.please_try_again_later))
                .setPositiveButton(task.listener.menu.getResources().getString(R.string.close), new IntroConnectionErrorOkListener(this))
                .show();
    }
}
