package com.miralio.adapters;

import android.app.AlertDialog;
import android.widget.Toast;

import com.miralio.mobi157776301872.R;

/**
 * Runs on the UI thread after a screen's JSON failed to load.
 */
final class ConnectionErrorRunnable implements Runnable {
   final OpenScreenTask task;

   ConnectionErrorRunnable(OpenScreenTask task) {
      this.task = task;
   }

   @Override
   public final void run() {
      this.task.state.adapter.progressDialog.dismiss();
      // When online, the failure is a non-cancelable dialog. When offline, only a short toast asks
      // the user to check the connection.
      if(this.task.state.adapter.networkHelper.isConnected()) {
         (new AlertDialog.Builder(this.task.state.adapter.context, 2)).setTitle(this.task.state.adapter.context.getResources().getString(R.string.connection_error)).setCancelable(false).setMessage(this.task.state.adapter.context.getResources().getString(R.string.please_try_again_later)).setPositiveButton(this.task.state.adapter.context.getResources().getString(R.string.close), new CloseDialogListener(this)).show();
      } else {
         Toast.makeText(this.task.state.adapter.context, this.task.state.adapter.context.getResources().getString(R.string.please_check_your_internet_connection), 0).show();
      }

   }
}
