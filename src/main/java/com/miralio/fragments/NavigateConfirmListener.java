/*
 * Turns the two strings MapChromeClient split from the map page's alert into a navigation intent,
 * started from the host fragment once the user confirms.
 */
package com.miralio.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * "Yes" button of MapChromeClient's navigate dialog: starts turn-by-turn navigation to the tapped
 * marker.
 */
final class NavigateConfirmListener implements DialogInterface.OnClickListener
{
   final MapChromeClient chromeClient;
   final String latitude;
   final String longitude;

   NavigateConfirmListener(MapChromeClient chromeClient, String latitude, String longitude)
   {
      this.chromeClient = chromeClient;
      this.latitude = latitude;
      this.longitude = longitude;
   }

   @Override
   public final void onClick(DialogInterface dialog, int id)
   {
      try
      {
         // Each part is trimmed and parsed as a float, so "41.01, 29.0" gives q=41.01,29.0; a part
         // that is not a number throws before any intent is built.
         Intent navigationIntent = new Intent(Intent.ACTION_VIEW,
            Uri.parse("google.navigation:q=" + Float.parseFloat(latitude.trim()) + "," + Float.parseFloat(longitude.trim())));
         navigationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         chromeClient.fragment.startActivity(navigationIntent);
      }
      catch (NumberFormatException e)
      {
         // A bad coordinate is only logged, and nothing is opened.
         e.printStackTrace();
      }
   }
}
