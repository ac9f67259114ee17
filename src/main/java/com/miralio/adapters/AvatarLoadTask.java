package com.miralio.adapters;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.IOException;

/**
 * Fetches the tweet list's avatar off the UI thread, then shows it in every row.
 */
final class AvatarLoadTask extends AsyncTask<Void, Void, Bitmap> {
   final TwitterListAdapter adapter;
   final String url;

   AvatarLoadTask(TwitterListAdapter adapter, String url) {
      this.adapter = adapter;
      this.url = url;
   }

   @Override
   protected final Bitmap doInBackground(Void ... params) {
      try {
         return this.adapter.fileDownloader.getBitmapFromUrl(this.url, 75, 75);
      } catch (IOException e) {
         e.printStackTrace();
         return null;
      }
   }

   @Override
   protected final void onPostExecute(Bitmap result) {
      super.onPostExecute(result);
      // A failed download lets the next bind try again
      if(result == null) {
         this.adapter.avatarLoaded = false;
      } else {
         this.adapter.avatarBitmap = result;
         this.adapter.notifyDataSetChanged();
      }
   }
}
