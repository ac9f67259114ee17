/*
 * List adapter for RSS items: each row shows the item's title, styled from the table JSON, and a
 * thumbnail loaded by ThumbnailLoadTask. The cell background and typeface are read when rows are
 * first inflated and then shared by all rows. Thumbnails go through an in-memory LRU cache sized
 * to an eighth of the heap, which the tasks read and fill through getBitmapFromMemCache and
 * addBitmapToMemoryCache.
 */
package com.miralio.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.miralio.MiraLioApplication;
import com.miralio.activities.AveActivity;
import com.miralio.helpers.FileDownloader;
import com.miralio.helpers.JsonCacheLoader;
import com.miralio.helpers.ScreenHelper;
import com.miralio.mobi157776301872.R;
import com.miralio.util.ImageCacheUtil;
import com.miralio.views.RssItem;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class RssListAdapter extends BaseAdapter {
   private Activity activity;
   private static LayoutInflater inflater = null;
   public ArrayList<RssItem> items;
   public FileDownloader fileDownloader = new FileDownloader();
   public ImageCacheUtil imageUtil;
   private Drawable cellBackground = null;
   private ScreenHelper screenHelper;
   private Typeface fontTypeface = null;
   public JsonCacheLoader detailsHelper;
   public JSONObject tableJson;
   public Context context;
   public MiraLioApplication app = new MiraLioApplication();
   private LruCache<String, Bitmap> bitmapCache;

   public RssListAdapter(Activity a, ArrayList<RssItem> i, JSONObject j, Context c) {
      this.activity = a;
      this.items = i;
      inflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      this.imageUtil = new ImageCacheUtil(this.activity.getApplicationContext());
      this.screenHelper = new ScreenHelper(c);
      this.detailsHelper = new JsonCacheLoader();
      this.tableJson = j;
      this.context = c;
      // maxMemory is in bytes, and dividing by 1024 gives kilobytes to match
      // BitmapLruCache.sizeOf; a 256 MB heap gives 262144 KB, so the cache holds up to 32768 KB.
      int maxMemory = (int)(Runtime.getRuntime().maxMemory() / 1024L);
      int cacheSize = maxMemory / 8;
      this.bitmapCache = new BitmapLruCache(this, cacheSize);
   }

   public final void addBitmapToMemoryCache(String key, Bitmap bitmap) {
      // A key already cached keeps its first bitmap; the lookup also marks that entry as recently
      // used.
      if(this.getBitmapFromMemCache(key) == null) {
         this.bitmapCache.put(key, bitmap);
      }

   }

   public final Bitmap getBitmapFromMemCache(String key) {
      return this.bitmapCache.get(key);
   }

   @Override
   public final int getCount() {
      return this.items.size();
   }

   @Override
   public final Object getItem(int position) {
      // Returns the position, not the RssItem; the items themselves are in the public items list.
      return position;
   }

   @Override
   public final long getItemId(int position) {
      return position;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      ViewGroup.LayoutParams params = null;
      View rowView;
      RssViewHolder holder;
      if(convertView == null) {
         rowView = inflater.inflate(R.layout.rss_list_item, (ViewGroup)null);
         // Retried on each newly inflated row while either value is still null, for example after
         // a JSONException or a background that failed to load.
         if(this.cellBackground == null || this.fontTypeface == null) {
            try {
               JSONObject backgroundJson = this.tableJson.getJSONObject("tableCellBackground");
               String imageName = backgroundJson.getString("name");
               String fontName = this.tableJson.getString("tableFontName");
               this.fontTypeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/" + fontName + ".ttf");
               String path = MiraLioApplication.imageDirectory + "/" + imageName + ".png";
               // The background is downloaded only when isPreviewMode is set and the file is not yet on
               // disk. It is always read from the local path afterwards.
               if(MiraLioApplication.isPreviewMode && !(new File(path)).exists()) {
                  this.fileDownloader.downloadImageFromUrl(this.tableJson.getJSONObject("tableCellBackground").getString("imageURL"));
               }

               this.cellBackground = this.fileDownloader.ImageFromPath(path);
            } catch (JSONException e) {
               e.printStackTrace();
            }
         }

         // Set only on freshly inflated rows; recycled rows keep the background they already
         // carry.
         rowView.setBackgroundDrawable(this.cellBackground);
         holder = new RssViewHolder(this, rowView);
         // The holder is stored as the tag so a recycled row skips the findViewById lookups.
         rowView.setTag(holder);
      } else {
         rowView = convertView;
         holder = (RssViewHolder)convertView.getTag();
      }

      // The image's layout params are edited in place and reapplied below, so each bind resizes
      // the thumbnail for the configured row height.
      params = holder.image.getLayoutParams();

      try {
         // Recorded before the thumbnail task starts; the task compares it on finishing to drop
         // results for a row that has been recycled.
         holder.position = position;
         // The string "null" means no font size is configured, and the layout's default size is
         // kept.
         if(!this.tableJson.getString("tableFontSize").equals("null")) {
            holder.title.setTextSize(this.tableJson.getInt("tableFontSize"));
         }

         holder.title.setTypeface(this.fontTypeface);
         int textColor = this.screenHelper.setColorUnselected(this.tableJson.getJSONObject("tableTextColor"));
         holder.title.setTextColor(textColor);
         if(!this.tableJson.getString("tableRowHeight").equals("null")) {
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity)this.context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Row height is tableRowHeight scaled by screen height over imageHeight. The thumbnail is a
            // square 5 px smaller than the row. For example, 1920 px × 60 / 960 gives a 120 px row
            // and a 115 px image.
            int rowHeight = Math.round(metrics.heightPixels * Integer.parseInt(this.tableJson.getString("tableRowHeight")) / MiraLioApplication.imageHeight);
            rowView.setMinimumHeight(rowHeight);
            params.height = rowHeight - 5;
            params.width = rowHeight - 5;
         } else {
            // Without a configured row height the thumbnail is a square of getHeightForDevice(80),
            // and setMinimumHeight is not called, so a recycled row keeps any earlier minimum.
            params.width = ((AveActivity)this.activity).getHeightForDevice(80);
            params.height = ((AveActivity)this.activity).getHeightForDevice(80);
         }
      } catch (JSONException e) {
         // A JSON error skips the remaining styling for this row, but the title and thumbnail are
         // still bound below.
         e.printStackTrace();
      }

      holder.image.setLayoutParams(params);
      RssItem item = this.items.get(position);
      String img = item.imageUrl;
      holder.title.setText(item.title);
      // An item with no image URL hides the image view; the task below still runs and hides the
      // progress bar.
      if(img == null || img.equals("")) {
         holder.image.setVisibility(View.GONE);
      }

      // A new task starts on every bind, recycled rows included; a cached thumbnail returns
      // without downloading.
      ThumbnailLoadTask thumbnailTask = new ThumbnailLoadTask(this, img, position);
      thumbnailTask.execute(new RssViewHolder[]{holder});
      return rowView;
   }
}
