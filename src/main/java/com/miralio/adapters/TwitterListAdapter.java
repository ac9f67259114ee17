/*
 * List adapter for tweets, each a map with title and avatar_url keys. The constructor reads the
 * cell background, typeface and text color from the table JSON once, downloading the background
 * first in preview mode. getView styles each row from those values, renders the tweet as linkified
 * HTML, and shows avatarBitmap in every row; the adapter only reads that field and starts an
 * AvatarLoadTask to obtain it.
 */
package com.miralio.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miralio.MiraLioApplication;
import com.miralio.activities.AveActivity;
import com.miralio.helpers.FileDownloader;
import com.miralio.helpers.ScreenHelper;
import com.miralio.mobi157776301872.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class TwitterListAdapter extends BaseAdapter {
   private ArrayList<HashMap<String, String>> tweets;
   private Activity activity;
   private static LayoutInflater inflater = null;
   public FileDownloader fileDownloader = new FileDownloader();
   Bitmap avatarBitmap;
   boolean avatarLoaded = false;
   /**
    * One field shared by all rows; each getView overwrites it with the current row's avatar view.
    */
   private ImageView avatarView;
   private Drawable background;
   private ScreenHelper screenHelper;
   private Typeface typeface;
   private int textColor;
   public JSONObject tableJson;
   public Context context;

   /**
    * A missing tableCellBackground, tableFontName or tableTextColor key throws JSONException out
    * of the constructor, so no adapter is created.
    */
   public TwitterListAdapter(Activity a, ArrayList<HashMap<String, String>> d, JSONObject j, Context c) throws JSONException {
      this.activity = a;
      this.tweets = d;
      inflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      this.screenHelper = new ScreenHelper(c);
      JSONObject backgroundJsonObject = j.getJSONObject("tableCellBackground");
      String imageName = backgroundJsonObject.getString("name");
      String path = MiraLioApplication.imageDirectory + "/" + imageName + ".png";
      // The background is downloaded only when isPreviewMode is set and the file is missing. It is then
      // always read from the local path.
      if(MiraLioApplication.isPreviewMode && !(new File(path)).exists()) {
         this.fileDownloader.downloadImageFromUrl(j.getJSONObject("tableCellBackground").getString("imageURL"));
      }

      this.background = this.fileDownloader.ImageFromPath(path);
      // Typeface.createFromAsset throws a RuntimeException when fonts/<name>.ttf is not among the
      // assets.
      this.typeface = Typeface.createFromAsset(c.getAssets(), "fonts/" + j.getString("tableFontName") + ".ttf");
      this.textColor = this.screenHelper.setColorUnselected(j.getJSONObject("tableTextColor"));
      this.tableJson = j;
      this.context = c;
   }

   @Override
   public final int getCount() {
      return this.tweets.size();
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
      View vi = convertView;
      // No view holder is used, so the avatar and tweet views are looked up on every bind.
      if(convertView == null) {
         vi = inflater.inflate(R.layout.twitter_list_item, (ViewGroup)null);
      }

      this.avatarView = (ImageView)vi.findViewById(R.id.avatar_image);
      TextView title = (TextView)vi.findViewById(R.id.tweet);

      try {
         // getInt throws for a missing or non-numeric tableFontSize, which skips the typeface,
         // color, height and gravity settings below.
         title.setTextSize(this.tableJson.getInt("tableFontSize"));
         title.setTypeface(this.typeface);
         title.setTextColor(this.textColor);
         if(!this.tableJson.getString("tableRowHeight").equals("null")) {
            // The row height is used as raw pixels, with no scaling to the screen.
            vi.setMinimumHeight(Integer.parseInt(this.tableJson.getString("tableRowHeight")));
         } else {
            // With no row height configured, the title, not the row, gets a fixed height from
            // getHeightForDevice(100).
            title.setHeight(((AveActivity)this.activity).getHeightForDevice(100));
         }

         title.setGravity(Gravity.CENTER_VERTICAL);
      } catch (JSONException e) {
         e.printStackTrace();
      }

      // Every row gets the same Drawable instance loaded in the constructor.
      vi.setBackgroundDrawable(this.background);
      HashMap<String, String> tweet = this.tweets.get(position);
      // Tweet text is parsed as HTML, then web URLs are made clickable.
      title.setText(Html.fromHtml(tweet.get("title")));
      Linkify.addLinks(title, Linkify.WEB_URLS);
      // The avatar is fetched once, off the UI thread, and reused for every row
      if(!this.avatarLoaded) {
         // Only the avatar_url of the first row bound is used. A failed download sets avatarLoaded
         // back to false, so a later bind retries, and rows show no avatar until then.
         this.avatarLoaded = true;
         new AvatarLoadTask(this, tweet.get("avatar_url")).execute();
      }

      // While avatarBitmap is null this clears the row's avatar image.
      this.avatarView.setImageBitmap(this.avatarBitmap);
      return vi;
   }
}
