/*
 * Shows a map screen by filling placeholders in the bundled html/map.html asset with data from the
 * "jObj" intent extra, then loading the result into a WebView. onCreate reads the asset, fills
 * {lat}, {long} and {title} for the centre, builds a JavaScript array of markers from the "flags"
 * array into {locations}, then sets up the WebView and loads the page. Coordinates pass through
 * encodeCoordinate and text through encodeText before they enter the page. Without a network
 * connection the activity shows a toast and finishes.
 */
package com.miralio.activities;

import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.miralio.MiraLioApplication;
import com.miralio.helpers.NetworkHelper;
import com.miralio.mobi157776301872.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONObject;

public class aveMapView extends AveActivity {

    /**
     * Marker entries from the screen JSON, one per entry in the {locations} list.
     */
    public JSONArray flags;
    WebView webView;
    WebViewClient webViewClient;
    private NetworkHelper networkHelper = new NetworkHelper(aveMapView.this);
    private RelativeLayout mapLayout;
    /**
     * Static, so every instance shares it and each onCreate replaces it.
     */
    public static JSONObject mapData = null;
    /**
     * Collects the template text; it starts empty, so a failed asset read leaves no placeholders
     * to fill.
     */
    private String html = "";
    /**
     * Comma-separated marker entries; the empty start is how the loop knows not to add a leading
     * comma.
     */
    private String locations = "";

    @Override
    public void onBackPressed() {
        // Stops any load and drops the cached pages and history before the activity is left.
        webView.stopLoading();
        webView.clearCache(true);
        webView.clearHistory();
        super.onBackPressed();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        BufferedReader reader = null;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_map);

        if (networkHelper.isConnected()) {
            loadingDialog = new ProgressDialog(aveMapView.this, R.style.ProgressTheme);
            loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loadingDialog.setIndeterminate(true);
            loadingDialog.show();

            mapLayout = (RelativeLayout) findViewById(R.id.map_layout);
            // Test mode gets a refresh button on the map layout; otherwise display stats are
            // recorded.
            if (MiraLioApplication.isForTest) {
                setRelativeLayoutRefreshButton(activity, mapLayout, getIntent(), aveMapView.this);
            } else {
                ScreenDisplayStats(aveMapView.this);
            }

            StringBuilder buf = new StringBuilder();
            try {
                reader = new BufferedReader(new InputStreamReader(getAssets().open("html/map.html")));
                String line = null;
                // Lines are joined without separators, so the template's own line breaks don't
                // reach the WebView.
                while ((line = reader.readLine()) != null) {
                    html += line;
                }
            } catch (IOException e) {
            } finally {
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException ignored) {

                }
            }

            try {
                mapData = new JSONObject(getIntent().getStringExtra("jObj"));

                // String.replace replaces every match, so each placeholder may appear more than
                // once in the template.
                html = html.replace("{lat}", encodeCoordinate(mapData.getString("lattitude")));
                html = html.replace("{long}", encodeCoordinate(mapData.getString("longitude")));
                html = html.replace("{title}", encodeText(getLocalizedTitle(activity, mapData.getString("title"))));

                flags = mapData.getJSONArray("flags");


                if (miraLioApplication.getTracker() != null) {
                    miraLioApplication.getTracker().sendView(this.getClass().getSimpleName() + " - " + getLocalizedTitle(aveMapView.this, mapData.getString("title")));
                }

                if (flags.length() > 0) {
                    for (int i = 0; i < flags.length(); i++) {
                        JSONObject c = flags.getJSONObject(i);

                        if (!locations.equals("")) {
                            locations += ",";
                        }

                        // Coordinates are parsed as numbers before they are written into the
                        // onclick call and the marker array, and a non-numeric value throws into
                        // the failure toast.
                        String lat = encodeCoordinate(c.getString("lattitude"));
                        String longi = encodeCoordinate(c.getString("longitude"));
                        String header = encodeText(getLocalizedTitle(aveMapView.this, c.getString("title")));
                        String content = encodeText(getLocalizedTitle(aveMapView.this, c.getString("detail")));
                        String info = "<div id=\"content\"><div id=\"siteNotice\"></div>"
                                + "<h1 id=\"firstHeading\" class=\"firstHeading\">{header}</h1>"
                                + "<div id=\"bodyContent\"><p>{body}</p><a href=\"#\" onclick=\"getCoords("
                                + lat + "," + longi + ");\"><img src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADAAAAAwCAYAAABXAvmHAAAABHNCSVQICAgIfAhkiAAAAAlwSFlzAAALEwAACxMBAJqcGAAAATVJREFUaIHtmEsKAjEQBd8hPJigMAsvkwN5LXHh3MABXWiDBDX9ku58IAXZDUlVSBYZYDKZeLEAWAHcABwbu9CcAGwAHu+x4RU0BLH8UBG/5IeISMl3HaGV7zKCle8qIle+i4hS+aYRVvJNIqzlq0ZYyIdWEVY7jxYRlsdGqBZhfeY/cY/wuLAxbhFa+TOAXe4ib8Kf+bMimJ0vlRfCnzWoiIWQ/3YkcgmJdTYAB81EKyFvFZCSl3HVTHYrDLC8xPG4aAKOKDtCzPeM/B3AXhMAcPcgN4CVp/9saCNyAtzlmQg2oJq8NoINqCqvjbAepvK1I1zka0W4yntHVJH3iqgqL1hFNJEXSiOaygu5EV3IC2xEV/KCNqJLeSEV0bW88CtiCHkhjhhKXjjg9Ya9gHhJTSYTjieLQuVY4+o+bgAAAABJRU5ErkJggg==\" "
                                + "width=\"36\" height=\"36\" hspace=\"5\" /></a></div></div>";
                        info = info.replace("{header}", header);
                        info = info.replace("{body}", content);

                        // Each entry is a four-element array of quoted info HTML, latitude,
                        // longitude and 4. Example: two flags give "['...',1.0,2.0,
                        // 4],['...',3.0,4.0, 4]".
                        locations += "['" + info + "'," + lat + "," + longi + ", 4]";
                    }
                }

                // With no flags this puts an empty string into the template.
                html = html.replace("{locations}", locations);

                if (getActionBar() != null) {
                    getActionBar().setDisplayShowHomeEnabled(false);

                    getActionBar().setTitle(getLocalizedTitle(aveMapView.this, mapData.getString("title")));
                    getActionBar().setBackgroundDrawable(new ColorDrawable(MiraLioApplication.getActionBarColor()));

                    centerActionBarTitle(aveMapView.this);
                }
            } catch (Exception e) {
                // The page still loads below with whatever substitutions were made before the
                // failure.
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.failed), Toast.LENGTH_LONG).show();
            }
            webViewClient = new MapWebViewClient(aveMapView.this);

            webView = (WebView) findViewById(R.id.map_webview);

            if (MiraLioApplication.getIsBannerAdEnabled()) {
                RelativeLayout.LayoutParams mapLayoutParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
                mapLayoutParams.setMargins(0, 0, 0, getHeightForDevice(50));
                webView.setLayoutParams(mapLayoutParams);
            }
            webView.clearCache(true);
            webView.clearHistory();
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.setWebViewClient(webViewClient);
            webView.setWebChromeClient(new MapWebChromeClient(aveMapView.this));
            webView.getSettings().setDefaultTextEncodingName("utf-8");
            // Loads the filled template as a string with an empty base URL, not from a file.
            webView.loadDataWithBaseURL("", html, "text/html", "utf-8", null);
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.please_check_your_internet_connection), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Escapes HTML and replaces characters that would break a single-quoted script string.
     * Example: "a<b" plus a newline gives "a&lt;b&#10;".
     */
    private static String encodeText(String text) {
        // htmlEncode also escapes ' and ", so a title can't end the single-quoted string in the
        // marker array.
        return TextUtils.htmlEncode(text).replace("\\", "&#92;").replace("\r", "&#13;").replace("\n", "&#10;");
    }

    /**
     * Trims the text, parses it and prints it back as a Java double, so only a number reaches the
     * script. Example: " 48.85 " gives "48.85" and "1e3" gives "1000.0"; non-numeric input throws
     * NumberFormatException.
     */
    private static String encodeCoordinate(String value) {
        return String.valueOf(Double.parseDouble(value.trim()));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // mapLayout is set only on the connected path, so no banner is added when offline.
        if (mapLayout != null) {
            addBannerAd(activity, mapLayout);
        }
    }
}
