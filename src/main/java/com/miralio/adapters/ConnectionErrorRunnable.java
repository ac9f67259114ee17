/*
 * Reports a failed screen load on the UI thread. It dismisses the grid adapter's progress dialog,
 * then shows a non-cancelable error alert if the device is online, or a short toast asking the
 * user to check the connection if it is not. Both constructors reach the same GridAdapter, through
 * either an OpenScreenTask's listener or a ClickScreenLaunchTask's owner.
 */
package com.miralio.adapters;

import android.app.AlertDialog;
import android.widget.Toast;

import com.miralio.mobi157776301872.R;

final class ConnectionErrorRunnable implements Runnable {
   final GridAdapter adapter;

   ConnectionErrorRunnable(OpenScreenTask task) {
      this.adapter = task.state.adapter;
   }

   ConnectionErrorRunnable(ClickScreenLaunchTask task) {
      this.adapter = task.owner.adapter;
   }

   @Override
   public final void run() {
      this.adapter.progressDialog.dismiss();
      if(this.adapter.networkHelper.isConnected()) {
         (new AlertDialog.Builder(this.adapter.context, AlertDialog.THEME_HOLO_DARK)).setTitle(this.adapter.context.getResources().getString(R.string.connection_error)).setCancelable(false).setMessage(this.adapter.context.getResources().getString(R.string.please_try_again_later)).setPositiveButton(this.adapter.context.getResources().getString(R.string.close), new CloseDialogListener(this)).show();
      } else {
         Toast.makeText(this.adapter.context, this.adapter.context.getResources().getString(R.string.please_check_your_internet_connection), Toast.LENGTH_SHORT).show();
      }

   }
}
