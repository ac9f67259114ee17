/*
 * Fetches an RSS row's thumbnail off the UI thread, first from the adapter's memory cache and
 * otherwise by downloading it at 75 by 75, then shows it if the row still displays the same
 * position. The holder arrives as the execute argument and is kept in a field for onPostExecute.
 */
package com.miralio.adapters;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import java.io.IOException;
import java.net.MalformedURLException;

final class ThumbnailLoadTask extends AsyncTask<RssViewHolder, Void, Bitmap> {
   private RssViewHolder holder;
   final RssListAdapter adapter;
   final String url;
   final int position;

   ThumbnailLoadTask(RssListAdapter adapter, String imageUrl, int position) {
      this.adapter = adapter;
      this.url = imageUrl;
      this.position = position;
   }

   @Override
   protected final Bitmap doInBackground(RssViewHolder ... params) {
      this.holder = params[0];

      Bitmap bitmap;
      try {
         if(this.url != null && !this.url.equals("")) {
            // Thumbnails are cached by their URL
            String key = this.url;
            bitmap = this.adapter.getBitmapFromMemCache(key);
            if(bitmap == null) {
               bitmap = this.adapter.fileDownloader.getBitmapFromUrl(this.url, 75, 75);
               this.adapter.addBitmapToMemoryCache(key, bitmap);
            }
         } else {
            // No URL means no bitmap; onPostExecute then hides the image view instead of showing
            // it.
            bitmap = null;
         }
      } catch (MalformedURLException e) {
         e.printStackTrace();
         // A download error gives a null bitmap, so the image view is made visible but left empty.
         bitmap = null;
      } catch (IOException e) {
         e.printStackTrace();
         bitmap = null;
      }

      return bitmap;
   }

   @Override
   protected final void onPostExecute(Bitmap result) {
      super.onPostExecute(result);
      // Skip if the row has been recycled for another position
      if(this.holder.position == this.position) {
         this.holder.progress.setVisibility(View.GONE);
         if(this.url != null && !this.url.equals("")) {
            this.holder.image.setVisibility(View.VISIBLE);
            this.holder.image.setImageBitmap(result);
         } else {
            this.holder.image.setVisibility(View.GONE);
         }
      }

   }
}
