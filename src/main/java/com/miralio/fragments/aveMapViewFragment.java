/*
 * Shows a map in a WebView by filling an HTML template from the assets with one location passed in
 * the fragment arguments as JSON under "jObj". onCreateView reads the template, replaces {lat},
 * {long}, {title} and {locations}, and loads the result. Markers come from the location's "flags"
 * array, each turned into a JavaScript array literal holding info-window HTML, its coordinates and
 * the number 4. onResume adds a banner ad to the layout only after onCreateView has stored it.
 */
package com.miralio.fragments;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.miralio.MiraLioApplication;
import com.miralio.activities.AveActivity;
import com.miralio.mobi157776301872.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONObject;

public class aveMapViewFragment extends Fragment
{

   WebViewClient webViewClient;
   WebView webView;
   ProgressDialog progressDialog;

   /**
    * Static, so it is shared by every instance and overwritten each time a fragment of this class
    * builds its view.
    */
   public static JSONObject locationObject = null;
   public JSONArray flags;

   /**
    * Collects the template lines; readLine drops line breaks, so the template ends up as a single
    * line.
    */
   private String html = "";
   /**
    * Comma-separated marker literals built in the flag loop and substituted for {locations}.
    */
   private String locations = "";
   private RelativeLayout mapLayout;

   private MiraLioApplication application;
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
   {

      View view = inflater.inflate(R.layout.new_map, container, false);

      progressDialog = new ProgressDialog(getActivity(), R.style.ProgressTheme);
      progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
      progressDialog.show();

      Bundle bundle = this.getArguments();
      application = (MiraLioApplication) getActivity().getApplication();

      // Find WebView
      webView = (WebView) view.findViewById(R.id.map_webview);

      mapLayout = (RelativeLayout) view.findViewById(R.id.map_layout);

      // Either attaches a refresh button to the map layout or only records screen display stats,
      // depending on the application-wide flag.
      if (MiraLioApplication.useRefreshButton)
      {
         ((AveActivity) getActivity()).setRelativeLayoutRefreshButton(getActivity(), mapLayout, getActivity().getIntent(), getActivity());
      }
      else
      {
         ((AveActivity) getActivity()).ScreenDisplayStats(getActivity());
      }

      // With banner ads enabled, the WebView's bottom margin keeps the height that
      // getHeightForDevice computes for 50 free, so the ad does not cover the map.
      if (MiraLioApplication.getIsBannerAdEnabled())
      {
         RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
         mParams.setMargins(0, 0, 0, ((AveActivity) getActivity()).getHeightForDevice(50));
         webView.setLayoutParams(mParams);
      }

      // Load the map page template from the assets
      StringBuilder buf = new StringBuilder();
      BufferedReader in = null;
      // An IOException is swallowed, so a missing template leaves html empty and a blank page is
      // loaded.
      try
      {
         in = new BufferedReader(new InputStreamReader(getActivity().getAssets().open("html/map.html")));
         String str;
         while ((str = in.readLine()) != null)
         {
            html += str;
         }
      }
      catch (IOException ignored)
      {
      }
      finally
      {
         if (in != null)
            try
            {
               in.close();
            }
            catch (IOException ignored)
            {
            }
      }
      // Any failure here, such as a null bundle, a missing key or a non-numeric coordinate, stops
      // the remaining replacements; placeholders not yet replaced stay in the page as literal
      // text.
      try
      {
         locationObject = new JSONObject(bundle.getString("jObj"));
         // Coordinates pass through coordinate() so that only parsed numbers reach the script.
         html = html.replace("{lat}", coordinate(locationObject.getString("lattitude")));
         html = html.replace("{long}", coordinate(locationObject.getString("longitude")));
         html = html.replace("{title}", TextUtils.htmlEncode(((AveActivity) getActivity()).getLocalizedTitle(getActivity(), locationObject.getString("title"))));

         flags = locationObject.getJSONArray("flags");

         if (flags.length() > 0)
         {
            for (int i = 0; i < flags.length(); i++)
            {
               JSONObject flag = flags.getJSONObject(i);

               // Adds a comma only between entries, so two flags give "[...],[...]" with no
               // leading or trailing comma.
               if (!locations.equals(""))
               {
                  locations += ",";
               }
               String lattitude = coordinate(flag.getString("lattitude"));
               String longitude = coordinate(flag.getString("longitude"));
               String title = TextUtils.htmlEncode(((AveActivity) getActivity()).getLocalizedTitle(getActivity(), flag.getString("title")));
               String detail = TextUtils.htmlEncode(((AveActivity) getActivity()).getLocalizedTitle(getActivity(), flag.getString("detail")));
               String location = "<div id=\"content\">" +
                  "<div id=\"siteNotice\">" +
                  "</div>" +
                  "<h1 id=\"firstHeading\" class=\"firstHeading\">{header}</h1>" +
                  "<div id=\"bodyContent\">" +
                  "<p>{body}</p>" +
                  "<a href=\"#\" onclick=\"getCoords(" + lattitude + "," + longitude + ");\"><img src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADAAAAAwCAYAAABXAvmHAAAABHNCSVQICAgIfAhkiAAAAAlwSFlzAAALEwAACxMBAJqcGAAAATVJREFUaIHtmEsKAjEQBd8hPJigMAsvkwN5LXHh3MABXWiDBDX9ku58IAXZDUlVSBYZYDKZeLEAWAHcABwbu9CcAGwAHu+x4RU0BLH8UBG/5IeISMl3HaGV7zKCle8qIle+i4hS+aYRVvJNIqzlq0ZYyIdWEVY7jxYRlsdGqBZhfeY/cY/wuLAxbhFa+TOAXe4ib8Kf+bMimJ0vlRfCnzWoiIWQ/3YkcgmJdTYAB81EKyFvFZCSl3HVTHYrDLC8xPG4aAKOKDtCzPeM/B3AXhMAcPcgN4CVp/9saCNyAtzlmQg2oJq8NoINqCqvjbAepvK1I1zka0W4yntHVJH3iqgqL1hFNJEXSiOaygu5EV3IC2xEV/KCNqJLeSEV0bW88CtiCHkhjhhKXjjg9Ya9gHhJTSYTjieLQuVY4+o+bgAAAABJRU5ErkJggg==\" width=\"36\" height=\"36\" hspace=\"5\" /></a>" +
                  "</div>" +
                  "</div>";
               location = location.replace("{header}", title);
               location = location.replace("{body}", detail);
               // Escape for use inside a single-quoted JavaScript string
               location = location.replace("\\", "\\\\").replace("'", "\\'").replace("\r", "\\r").replace("\n", "\\n");
               // Each entry has the form ['<info html>', lat, lng, 4].
               locations += "['" + location + "'," + lattitude + "," + longitude + ", 4]";
            }
         }

         html = html.replace("{locations}", locations);
      }
      catch (Exception ignored)
      {
      }

      webViewClient = new MapWebViewClient(this);
      // Together with LOAD_NO_CACHE below, this makes every view start without cached content or
      // back history.
      webView.clearCache(true);
      webView.clearHistory();

      webView.getSettings().setJavaScriptEnabled(true);
      webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
      {
         // Uses software rendering for the WebView on API 11 and later.
         webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
      }

      webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

      webView.setWebViewClient(webViewClient);
      webView.setWebChromeClient(new MapChromeClient(this));
      webView.setOnKeyListener(new MapKeyListener(this));

      webView.getSettings().setDefaultTextEncodingName("utf-8");
      // Loads the built HTML string with an empty base URL.
      webView.loadDataWithBaseURL("", html, "text/html", "utf-8", null);

      return view;
   }

   /**
    * Normalises a coordinate by parsing it as a double, so "12.50" becomes "12.5" and "7" becomes
    * "7.0"; non-numeric text throws NumberFormatException, which the try block in onCreateView
    * catches.
    */
   private static String coordinate(String value)
   {
      return String.valueOf(Double.parseDouble(value));
   }

   @Override
   public void onResume()
   {
      super.onResume();

      // mapLayout is null until onCreateView has run, so no ad is added before the view exists.
      if (mapLayout != null)
      {
         ((AveActivity) getActivity()).addBannerAd(getActivity(), this.mapLayout);
      }
   }
}
