package com.miralio.fragments;

import android.content.DialogInterface;

/**
 * "No" button of MapChromeClient's navigate dialog: closes the dialog.
 */
final class NavigateCancelListener implements DialogInterface.OnClickListener
{
   final MapChromeClient chromeClient;

   NavigateCancelListener(MapChromeClient chromeClient)
   {
      this.chromeClient = chromeClient;
   }

   @Override
   public final void onClick(DialogInterface dialog, int id)
   {
      // cancel(), unlike dismiss(), also fires any OnCancelListener set on the dialog.
      dialog.cancel();
   }
}
