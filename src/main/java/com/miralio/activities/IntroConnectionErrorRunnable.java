package com.miralio.activities;

import android.app.AlertDialog;

import com.miralio.mobi157776301872.R;

final class IntroConnectionErrorRunnable implements Runnable {
    final IntroMessageTask task;

    IntroConnectionErrorRunnable(IntroMessageTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Dismisses the loading dialog before the alert appears. The alert can only be closed with
        // its button.
        task.listener.menu.progressDialog.dismiss();
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(task.listener.menu, AlertDialog.THEME_HOLO_DARK);
        alertDialog.setTitle(task.listener.menu.getResources().getString(R.string.connection_error)).setCancelable(false).setMessage(task.listener.menu.getResources().getString(R.string.please_try_again_later)).setPositiveButton(task.listener.menu.getResources().getString(R.string.close), new IntroConnectionErrorCloseListener(this)).show();
    }
}
