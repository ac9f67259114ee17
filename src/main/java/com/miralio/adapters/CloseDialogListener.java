/*
 * Click handler for the Close button of the connection error dialog; it does nothing itself, since
 * an AlertDialog button click dismisses the dialog.
 */
package com.miralio.adapters;

import android.content.DialogInterface;

final class CloseDialogListener implements DialogInterface.OnClickListener {
   final ConnectionErrorRunnable parent;

   CloseDialogListener(ConnectionErrorRunnable parent) {
      this.parent = parent;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
   }
}
