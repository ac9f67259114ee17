/*
 * Keeps the ScreenClickListener that created it but does nothing when the progress dialog is
 * cancelled.
 */
package com.miralio.adapters;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {
   final ScreenClickListener owner;
   CancelListener(ScreenClickListener l) {
      owner = l;
   }
   public final void onCancel(DialogInterface d) {
   }
}
