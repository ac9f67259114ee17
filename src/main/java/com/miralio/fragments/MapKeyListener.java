package com.miralio.fragments;

import android.view.KeyEvent;
import android.view.View;

/**
 * Key listener on aveMapViewFragment's WebView: back stops the load and drops the cache and
 * history, then is left to the activity.
 */
final class MapKeyListener implements View.OnKeyListener
{
   final aveMapViewFragment fragment;

   MapKeyListener(aveMapViewFragment fragment)
   {
      this.fragment = fragment;
   }

   @Override
   public final boolean onKey(View v, int keyCode, KeyEvent event)
   {
      if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
      {
         fragment.webView.stopLoading();
         fragment.webView.clearCache(true);
         fragment.webView.clearHistory();
      }
      return false;
   }
}
