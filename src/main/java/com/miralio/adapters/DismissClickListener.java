/*
 * Close-button handler for the connection error dialog; its click does nothing, and AlertDialog
 * dismisses itself on a button press.
 */
package com.miralio.adapters;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
   final ScreenLaunchErrorRunnable owner;

   DismissClickListener(ScreenLaunchErrorRunnable r) {
      owner = r;
   }
   public final void onClick(DialogInterface d, int w) {
   }
}
