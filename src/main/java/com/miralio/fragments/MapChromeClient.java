package com.miralio.fragments;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.miralio.mobi157776301872.R;

/**
 * Chrome client for aveMapViewFragment. The map page reports a tapped marker through alert("lat,lng");
 * this asks whether to start navigation there.
 */
final class MapChromeClient extends WebChromeClient
{
   final aveMapViewFragment fragment;

   MapChromeClient(aveMapViewFragment fragment)
   {
      this.fragment = fragment;
   }

   /**
    * The alert text is read as "lat,lng", e.g. "41.01,29.0"; text without a comma asks nothing.
    */
   @Override
   public final boolean onJsAlert(WebView view, String url, String message, JsResult result)
   {
      // Confirm first so the page script continues; returning true suppresses the default alert.
      result.confirm();
      String[] parts = message.split(",", message.length());
      // Any other alert text is no spot to navigate to
      if (parts.length < 2)
      {
         return true;
      }
      new AlertDialog.Builder(fragment.getActivity())
         .setMessage(fragment.getString(R.string.navigate_msg))
         .setCancelable(true)
         .setPositiveButton(fragment.getString(R.string.yes), new NavigateConfirmListener(this, parts[0], parts[1]))
         .setNegativeButton(fragment.getString(R.string.no), new NavigateCancelListener(this))
         .create()
         .show();
      return true;
   }
}
