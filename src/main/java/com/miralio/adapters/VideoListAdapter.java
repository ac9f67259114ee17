/*
 * Binds a list of video maps to rows of video_list_item, filling title, subtitle and duration and
 * a thumbnail from a cache keyed by "thumb_url". The cache and downloader are shared with
 * VideoThumbLoadTask, which stores the bitmap and asks the list to redraw on success, or removes
 * the entry on failure, so rows pick up thumbnails on their next bind.
 */
package com.miralio.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miralio.helpers.FileDownloader;
import com.miralio.helpers.JsonCacheLoader;
import com.miralio.mobi157776301872.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Video list: one row per video with its thumbnail, title, subtitle and duration on the screen's
 * "tableCellBackground" image. Each thumbnail is fetched once, on first show.
 */
public final class VideoListAdapter extends BaseAdapter {
   private ArrayList<HashMap<String, String>> videos;
   private LayoutInflater inflater;
   private Drawable background;
   FileDownloader fileDownloader = new FileDownloader();
   /**
    * No key means not requested, a null value means a download is running, a bitmap means loaded;
    * rows with the same URL share one entry.
    */
   HashMap<String, Bitmap> thumbs = new HashMap<String, Bitmap>();

   public VideoListAdapter(Activity a, ArrayList<HashMap<String, String>> d, JSONObject j, Context c) {
      this.videos = d;
      this.inflater = LayoutInflater.from(a);
      this.background = new JsonCacheLoader().getImg(j, "tableCellBackground");
   }

   @Override
   public final int getCount() {
      return this.videos.size();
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
      View vi = convertView == null ? this.inflater.inflate(R.layout.video_list_item, parent, false) : convertView;
      HashMap<String, String> video = this.videos.get(position);
      ((TextView)vi.findViewById(R.id.video_title)).setText(video.get("title"));
      ((TextView)vi.findViewById(R.id.video_subtitle)).setText(video.get("subtitle"));
      ((TextView)vi.findViewById(R.id.video_duration)).setText(video.get("duration"));
      String thumbUrl = video.get("thumb_url");
      // Fetched off the UI thread; the row shows no thumbnail until it arrives
      if (!this.thumbs.containsKey(thumbUrl)) {
         // The null marker goes in before the task starts, so later binds of the same URL start no
         // second download.
         this.thumbs.put(thumbUrl, null);
         new VideoThumbLoadTask(this, thumbUrl).execute();
      }
      ((ImageView)vi.findViewById(R.id.video_thumb)).setImageBitmap(this.thumbs.get(thumbUrl));
      // Every row shares the one background drawable loaded at construction.
      vi.setBackgroundDrawable(this.background);
      return vi;
   }
}
