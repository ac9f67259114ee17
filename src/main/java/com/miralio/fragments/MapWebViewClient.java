package com.miralio.fragments;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Page client for aveMapViewFragment: shows the fragment's progress dialog while the map page
 * loads and stops the load on an error.
 */
final class MapWebViewClient extends WebViewClient
{
   final aveMapViewFragment fragment;

   MapWebViewClient(aveMapViewFragment fragment)
   {
      this.fragment = fragment;
   }

   @Override
   public final void onPageStarted(WebView view, String url, Bitmap favicon)
   {
      // Cancelable so the user can back out of a slow load; closed again in onPageFinished.
      fragment.progressDialog.setCancelable(true);
      fragment.progressDialog.show();
   }

   @Override
   public final void onPageFinished(WebView view, String url)
   {
      fragment.progressDialog.dismiss();
   }

   @Override
   public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
   {
      fragment.webView.stopLoading();
      super.onReceivedError(view, errorCode, description, failingUrl);
   }
}
