/*
 * Binds a list of track maps to rows of the mp3_list_item layout, reading only each map's "title";
 * one background drawable, loaded from the screen JSON at construction, is set on every row.
 */
package com.miralio.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miralio.helpers.JsonCacheLoader;
import com.miralio.mobi157776301872.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Track list of the MP3 screen: one row per track, showing its "title" on the screen's
 * "tableCellBackground1" image.
 */
public final class MediaListAdapter extends BaseAdapter {
   /**
    * Held by reference, so changes made to the caller's list show after notifyDataSetChanged.
    */
   private ArrayList<HashMap<String, String>> tracks;
   private LayoutInflater inflater;
   private Drawable background;

   public MediaListAdapter(Activity a, ArrayList<HashMap<String, String>> d, JSONObject j, Context c) {
      this.tracks = d;
      this.inflater = LayoutInflater.from(a);
      this.background = new JsonCacheLoader().getImg(j, "tableCellBackground1");
   }

   @Override
   public final int getCount() {
      return this.tracks.size();
   }

   @Override
   public final Object getItem(int position) {
      // Returns the boxed position itself rather than the track map.
      return position;
   }

   @Override
   public final long getItemId(int position) {
      return position;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      // The layout's root must be a TextView; a recycled row is reused without inflating.
      TextView title = (TextView)(convertView == null ? this.inflater.inflate(R.layout.mp3_list_item, parent, false) : convertView);
      title.setText(this.tracks.get(position).get("title"));
      title.setBackgroundDrawable(this.background);
      return title;
   }
}
