package com.miralio.adapters;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.IOException;

/**
 * Fetches one video thumbnail off the UI thread, then shows it in its rows.
 */
final class VideoThumbLoadTask extends AsyncTask<Void, Void, Bitmap> {
   final VideoListAdapter adapter;
   final String url;

   VideoThumbLoadTask(VideoListAdapter adapter, String url) {
      this.adapter = adapter;
      this.url = url;
   }

   @Override
   protected final Bitmap doInBackground(Void ... params) {
      try {
         return this.adapter.fileDownloader.getBitmapFromUrl(this.url, 120, 90);
      } catch (IOException e) {
         e.printStackTrace();
         return null;
      }
   }

   @Override
   protected final void onPostExecute(Bitmap result) {
      super.onPostExecute(result);
      // A failed download is tried again on the next show
      if(result == null) {
         this.adapter.thumbs.remove(this.url);
      } else {
         this.adapter.thumbs.put(this.url, result);
         this.adapter.notifyDataSetChanged();
      }
   }
}
