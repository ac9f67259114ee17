/*
 * Binds a list of item maps to rows of content_list_item, keeping each row's views in a
 * ContentViewHolder stored as the row's tag. Each bind sets the title from "title" and starts a
 * DrawableLoadTask with the item's "img_url", its position and the row, handing it the holder.
 */
package com.miralio.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.miralio.helpers.FileDownloader;
import com.miralio.helpers.JsonCacheLoader;
import com.miralio.mobi157776301872.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Main list rows: each item's title and icon, with an arrow, on the screen's "tableCellBackground"
 * image. Icons load off the UI thread through DrawableLoadTask.
 */
public final class ScreenListAdapter extends BaseAdapter {
   private ArrayList<HashMap<String, String>> items;
   private LayoutInflater inflater;
   /**
    * Package-visible, one downloader for every row of this adapter.
    */
   FileDownloader fileDownloader = new FileDownloader();
   Drawable background;

   public ScreenListAdapter(Activity a, ArrayList<HashMap<String, String>> items, JSONObject screenJson, Context c) {
      this.items = items;
      this.inflater = LayoutInflater.from(a);
      this.background = new JsonCacheLoader().getImg(screenJson, "tableCellBackground");
   }

   @Override
   public final int getCount() {
      return this.items.size();
   }

   @Override
   public final Object getItem(int position) {
      return position;
   }

   @Override
   public final long getItemId(int position) {
      return position;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      View row;
      ContentViewHolder holder;
      // A new row gets a new holder kept in its tag; a recycled row reads that holder back, so the
      // tag must always be a ContentViewHolder.
      if(convertView == null) {
         row = this.inflater.inflate(R.layout.content_list_item, parent, false);
         holder = new ContentViewHolder(this, row);
         row.setTag(holder);
      } else {
         row = convertView;
         holder = (ContentViewHolder)convertView.getTag();
      }

      HashMap<String, String> item = this.items.get(position);
      // Records which position the possibly recycled row shows now, since a row can be rebound
      // before an earlier icon task for it finishes.
      holder.position = position;
      holder.title.setText(item.get("title"));
      // A new task starts on every bind, including rebinds of the same position while scrolling.
      new DrawableLoadTask(this, item.get("img_url"), position, row).execute(holder);
      return row;
   }
}
