/*
 * Keeps its PreviousClickListener but ignores cancellation of the progress dialog, so loading
 * continues.
 */
package com.miralio.fragments;

import android.content.DialogInterface;

final class PlaybackCancelListener implements DialogInterface.OnCancelListener {
   final PreviousClickListener owner;
   PlaybackCancelListener(PreviousClickListener l) {
      owner = l;
   }
   public final void onCancel(DialogInterface d) {
   }
}
