/*
 * Grid adapter with one cell per image URI; each cell is an ImageView from item_grid_image, which
 * the given ImageLoader fills asynchronously using the shared display options.
 */
package com.miralio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.miralio.mobi157776301872.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public final class ImageGridAdapter extends BaseAdapter {
   private Context context;
   private String[] imageUris = null;
   private ImageLoader imageLoader;
   private DisplayImageOptions displayOptions;
   private LayoutInflater inflater;

   public ImageGridAdapter(Context c, String[] imageUris, ImageLoader imageLoader, DisplayImageOptions displayOptions, LayoutInflater li) {
      this.context = c;
      this.imageUris = imageUris;
      this.imageLoader = imageLoader;
      this.displayOptions = displayOptions;
      this.inflater = li;
   }

   @Override
   public final int getCount() {
      // The URI array must be non-null; its length is the cell count.
      return this.imageUris.length;
   }

   @Override
   public final Object getItem(int position) {
      // No item object is exposed; callers identify cells by position, which getItemId also
      // returns as the id.
      return null;
   }

   @Override
   public final long getItemId(int position) {
      return position;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      ImageView imageView = null;
      View view = convertView;
      // The layout's root is cast to ImageView, so item_grid_image must be a bare ImageView; a
      // recycled cell is reused as it is.
      if(convertView == null) {
         view = this.inflater.inflate(R.layout.item_grid_image, parent, false);
         imageView = (ImageView)view;
      } else {
         imageView = (ImageView)convertView;
      }

      // Runs for fresh and recycled cells alike, so a reused ImageView is pointed at the URI for
      // this position.
      this.imageLoader.displayImage(this.imageUris[position], imageView, this.displayOptions);
      return view;
   }
}
