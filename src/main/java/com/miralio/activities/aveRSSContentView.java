/*
 * Shows one RSS item with sharing. onCreate takes the title, description, link and date from the
 * intent extras and, when online, renders them as HTML in a WebView above a share bar.
 * SocialAuthAdapter puts Facebook, Twitter and email buttons in that bar; SocialListener posts
 * "title link" once sign-in completes, and ShareListener reports the result by toast. Offline,
 * nothing is loaded.
 */
package com.miralio.activities;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.miralio.MiraLioApplication;
import com.miralio.helpers.NetworkHelper;
import com.miralio.mobi157776301872.R;

import org.brickred.socialauth.android.DialogListener;
import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthAdapter.Provider;
import org.brickred.socialauth.android.SocialAuthError;
import org.brickred.socialauth.android.SocialAuthListener;

public class aveRSSContentView extends AveActivity {

    private WebView webView;
    // Variables
    public String title;
    public String description;
    public String link;
    public String pubDate;
    private int screenId;
    private int position;
    private MiraLioApplication application;
    private ProgressDialog progressDialog;
    SocialAuthAdapter socialAuth;
    private NetworkHelper networkHelper = new NetworkHelper(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rss_content);
        application = (MiraLioApplication) getApplication();
        context = getApplicationContext();

        // All values come from the extras bundle; an absent string key gives null.
        screenId = getIntent().getExtras().getInt("screenId");
        title = getIntent().getExtras().getString("title");
        description = getIntent().getExtras().getString("desc");
        link = getIntent().getExtras().getString("link");
        pubDate = getIntent().getExtras().getString("pubdate");
        position = getIntent().getExtras().getInt("position");

        // Progress dialog initialize
        progressDialog = new ProgressDialog(this, R.style.ProgressTheme);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        if (networkHelper.isConnected()) {
            try {
                screenJson = getJSON(this);
                RelativeLayout contentLayout = (RelativeLayout) findViewById(R.id.rss_content_layout);
                findViewById(R.id.rss_content_overlay);
                contentLayout.setBackgroundColor(Color.WHITE);
                // Title and date are HTML-escaped, and String.valueOf turns a null into the text
                // "null"; the description goes in unescaped, so its own markup renders. Example: a
                // title "A & B" becomes "A &amp; B".
                String shortDesc = "<p><B>" + TextUtils.htmlEncode(String.valueOf(title))
                        + "</B><br><span style='color:gray;font-size:smaller;'>"
                        + TextUtils.htmlEncode(String.valueOf(pubDate))
                        + "</span></p><p>" + description + "</p>";

                webView = (WebView) findViewById(R.id.rss_webview);
                // Loaded as a data string with an empty base URL and UTF-8 encoding.
                webView.loadDataWithBaseURL("", shortDesc, "text/html", "UTF-8", null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Integer math runs before rounding: a device height of 1280 gives 1280 * 88 / 100
                // = 1126 pixels for the WebView.
                params.height = Math.round(getDeviceHeight() * 88 / 100);
                webView.setLayoutParams(params);
                // Share panel
                LinearLayout shareBar = (LinearLayout) findViewById(R.id.linearbar);
                // The share bar gets 8 percent in the same way, which is 102 pixels for a height
                // of 1280.
                shareBar.getLayoutParams().height = Math.round(getDeviceHeight() * 8 / 100);
                shareBar.requestLayout();
                socialAuth = new SocialAuthAdapter(new SocialListener());
                socialAuth.addProvider(Provider.FACEBOOK, R.drawable.facebooksign);
                socialAuth.addProvider(Provider.TWITTER, R.drawable.twittersign);
                socialAuth.addProvider(Provider.EMAIL, R.drawable.atsign);
                // Callback URL given to the Twitter provider for its sign-in flow.
                socialAuth.addCallBack(Provider.TWITTER, "http://www.app.example");
                socialAuth.enable(shareBar);
            } catch (Exception e) {
                Log.d("aveRSSContentView", String.valueOf(e.getLocalizedMessage()));
            }
        }
    }

    // Social Authentication Callback
    private final class SocialListener implements DialogListener {
        @Override
        public void onComplete(Bundle values) {
            // Signed in: share the item's title and link
            socialAuth.updateStatus(title + " " + link, new ShareListener(), false);
        }

        /**
         * Back and cancel in the sign-in dialog do nothing.
         */
        @Override
        public void onBack() {
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onError(SocialAuthError error) {
            // Sign-in errors show the share_failed message and print the stack trace.
            Toast.makeText(aveRSSContentView.this,
                    getResources().getString(R.string.share_failed), Toast.LENGTH_SHORT).show();
            error.printStackTrace();
        }

    }

    // Share Callback
    private final class ShareListener implements SocialAuthListener<Integer> {
        @Override
        public void onExecute(String provider, Integer status) {
            // Shown for any status value the provider reports.
            Toast.makeText(aveRSSContentView.this,
                    getResources().getString(R.string.share_succesfully), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SocialAuthError error) {
            Toast.makeText(aveRSSContentView.this,
                    getResources().getString(R.string.share_failed), Toast.LENGTH_SHORT).show();
            error.printStackTrace();
        }
    }
}
