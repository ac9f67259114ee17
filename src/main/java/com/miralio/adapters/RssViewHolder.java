/*
 * Holds the views of one RSS list row so they are found once per inflated row. The position field
 * is the item the row shows now, which ThumbnailLoadTask checks before hiding the progress bar and
 * showing its bitmap.
 */
package com.miralio.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miralio.mobi157776301872.R;

final class RssViewHolder {
   TextView title;
   ImageView image;
   ImageView arrow;
   ProgressBar progress;
   int position;
   final RssListAdapter adapter;

   public RssViewHolder(RssListAdapter adapter, View view) {
      this.adapter = adapter;
      this.title = (TextView)view.findViewById(R.id.rss_list_title);
      this.image = (ImageView)view.findViewById(R.id.rss_list_image);
      this.arrow = (ImageView)view.findViewById(R.id.rss_arrow_image);
      this.progress = (ProgressBar)view.findViewById(R.id.list_progress);
   }
}
