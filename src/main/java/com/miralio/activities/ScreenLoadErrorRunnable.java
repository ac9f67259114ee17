/*
 * Runs the failure path of a screen load: it closes the main activity's loading dialog and shows a
 * non-cancelable dark alert with connection-error text and a Close button.
 */
package com.miralio.activities;

import android.app.AlertDialog;

import com.miralio.mobi157776301872.R;

final class ScreenLoadErrorRunnable implements Runnable
{

    ScreenLoadErrorRunnable(ScreenLoadTask task)
    {
        owner = task;
    }

    @Override
    public final void run()
    {
        // Reaches the activity through the owning task's parent. Dialog calls need the UI thread,
        // so this runnable has to run there.
        owner.parent.activity.loadingDialog.dismiss();
        (new AlertDialog.Builder(owner.parent.activity, AlertDialog.THEME_HOLO_DARK)).setTitle(owner.parent.activity.getResources().getString(R.string.connection_error)).setCancelable(false).setMessage(owner.parent.activity.getResources().getString(R.string.please_try_again_later)).setPositiveButton(owner.parent.activity.getResources().getString(R.string.close), new ErrorDialogClickListener(this)).show();
    }

    final ScreenLoadTask owner;
}
