/*
 * Runs on the UI thread when ScreenLaunchTask gets no JSON. It dismisses the progress dialog, then
 * shows a non-cancellable error dialog if the network is up, or a short toast asking the user to
 * check the connection if it is down.
 */
package com.miralio.adapters;

import android.app.AlertDialog;
import android.widget.Toast;

import com.miralio.mobi157776301872.R;

final class ScreenLaunchErrorRunnable implements Runnable {
   final ScreenLaunchTask task;

   ScreenLaunchErrorRunnable(ScreenLaunchTask t) {
      task = t;
   }
   public final void run() {
      task.owner.adapter.progressDialog.dismiss();
      // Network state is read again here, at display time.
      if (task.owner.adapter.networkHelper.isConnected()) {
         new AlertDialog.Builder(task.owner.adapter.context, AlertDialog.THEME_HOLO_DARK).setTitle(task.owner.adapter.context.getResources().getString(R.string.connection_error)).setCancelable(false).setMessage(task.owner.adapter.context.getResources().getString(R.string.please_try_again_later)).setPositiveButton(task.owner.adapter.context.getResources().getString(R.string.close), new DismissClickListener(this)).show();
      } else {
         Toast.makeText(task.owner.adapter.context, task.owner.adapter.context.getResources().getString(R.string.please_check_your_internet_connection), Toast.LENGTH_SHORT).show();
      }
   }
}
