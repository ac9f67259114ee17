/*
 * Caches a content list row's title, image and arrow views so they are looked up once per inflated
 * row. The position field records which item the row currently shows, and DrawableLoadTask
 * compares it before setting an image.
 */
package com.miralio.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miralio.mobi157776301872.R;

final class ContentViewHolder {
   TextView title;
   ImageView image;
   ImageView arrow;
   int position;
   final ScreenListAdapter adapter;

   public ContentViewHolder(ScreenListAdapter adapter, View view) {
      this.adapter = adapter;
      this.title = (TextView)view.findViewById(R.id.content_list_title);
      this.image = (ImageView)view.findViewById(R.id.content_list_image);
      this.arrow = (ImageView)view.findViewById(R.id.arrow_image);
   }
}
