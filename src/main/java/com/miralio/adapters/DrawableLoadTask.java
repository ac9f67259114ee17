/*
 * Loads an image for one content list row off the UI thread, then on the UI thread shows it in the
 * row's holder and applies the adapter's shared background to the row. The holder is passed to
 * execute and kept in a field from doInBackground until onPostExecute.
 */
package com.miralio.adapters;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

final class DrawableLoadTask extends AsyncTask<ContentViewHolder, Void, Drawable> {
   private ContentViewHolder holder;
   final ScreenListAdapter adapter;
   final String imagePath;
   final int position;
   final View view;

   DrawableLoadTask(ScreenListAdapter adapter, String imagePath, int position, View row) {
      this.adapter = adapter;
      this.imagePath = imagePath;
      this.position = position;
      this.view = row;
   }

   @Override
   protected final Drawable doInBackground(ContentViewHolder ... params) {
      this.holder = params[0];

      Drawable drawable;
      try {
         drawable = this.adapter.fileDownloader.ImageFromPath(this.imagePath);
      } catch (Exception e) {
         e.printStackTrace();
         // A load error yields a null drawable, so the image view is cleared instead of the task
         // failing.
         drawable = null;
      }

      return drawable;
   }

   @Override
   protected final void onPostExecute(Drawable result) {
      super.onPostExecute(result);
      // The holder may have been rebound to another position while loading, so the image is set
      // only if it still shows this task's position.
      if(this.holder.position == this.position) {
         this.holder.image.setVisibility(View.VISIBLE);
         this.holder.image.setImageDrawable(result);
      }

      // The background goes on the row given at construction whether or not the image was applied;
      // setBackground needs API 16, so older versions use setBackgroundDrawable.
      if(this.adapter.background != null) {
         if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.view.setBackground(this.adapter.background);
         } else {
            this.view.setBackgroundDrawable(this.adapter.background);
         }
      }

   }
}
