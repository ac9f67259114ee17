/*
 * Shows, in a WebView, an HTML page taken from the contentHtml field of the screen JSON in the
 * jObj extra, with the title and background from the same JSON. onCreate sets up the refresh
 * button or display stats, sizes and configures the WebView, then loads the page. onResume adds a
 * banner ad to the layout found in onCreate. A JSON error is printed, and the steps inside the
 * failed try block are left undone.
 */
package com.miralio.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.miralio.MiraLioApplication;
import com.miralio.helpers.NetworkHelper;
import com.miralio.mobi157776301872.R;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class aveCustomScreenView extends AveActivity
{

    public aveCustomScreenView()
    {
        networkHelper = new NetworkHelper(this);
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.custom_screen);
        loadingDialog = new ProgressDialog(this, R.style.ProgressTheme);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setIndeterminate(true);
        loadingDialog.setCancelable(false);
        layout = (RelativeLayout)findViewById(R.id.custom_screen_layout);
        app = (MiraLioApplication)getApplication();
        // Either the refresh button is added or the screen display is recorded, never both.
        if(MiraLioApplication.showRefreshButton)
            setRelativeLayoutRefreshButton(context, layout, getIntent(), this);
        else
            ScreenDisplayStats(this);
        webView = (WebView)findViewById(R.id.custom_screen_view);
        // Alpha 1 out of 255 makes the WebView almost fully transparent, so the layout background
        // set below shows through.
        webView.setBackgroundColor(Color.argb(1, 0, 0, 0));
        try
        {
            screenJson = new JSONObject(getIntent().getStringExtra("jObj"));
            setRelativeBackground(this, layout, screenJson);
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
        // A bottom margin of 50 units, scaled by getHeightForDevice, keeps the page clear of the
        // banner. It is reserved only when the device is online and banner ads are enabled.
        if(networkHelper.isConnected() && MiraLioApplication.getIsBannerAdEnabled())
        {
            RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams)webView.getLayoutParams();
            layoutparams.setMargins(0, 0, 0, getHeightForDevice(50));
            webView.setLayoutParams(layoutparams);
        }
        webView.setPadding(0, 0, 0, 0);
        // Width is in pixels. A 1080 px display gives 1080 / 400 * 100 = 270 percent; the cast
        // truncates any fraction.
        int width = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        // Scale the page so that 400 px of content fill the screen width
        webView.setInitialScale((int)(width / 400D * 100D));
        // clearCache(true) removes the disk files as well as the in-memory cache, so the page is
        // not served from an earlier load.
        webView.clearHistory();
        webView.clearFormData();
        webView.clearCache(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(new CustomScreenChromeClient(this));
        webView.setWebViewClient(new CustomScreenWebViewClient(this));
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        try
        {
            // The JSON is parsed a second time. If the first parse failed, this one fails the same
            // way, and neither the title nor the page is set.
            screenJson = new JSONObject(getIntent().getStringExtra("jObj"));
            if(getActionBar() != null)
            {
                getActionBar().setDisplayShowHomeEnabled(false);
                getActionBar().setTitle(getLocalizedTitle(this, screenJson.getString("title")));
                getActionBar().setBackgroundDrawable(new ColorDrawable(MiraLioApplication.getActionBarColor()));
                centerActionBarTitle(this);
            }
            // getString throws when contentHtml is missing, so nothing is loaded into the WebView
            // in that case.
            contentHtml = screenJson.getString("contentHtml");
            // The charset in the MIME type matches the utf-8 default text encoding set above. The
            // content goes as base64, so a "#" or "%" in it is not read as part of a URL.
            webView.loadData(Base64.encodeToString(contentHtml.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), "text/html; charset=utf-8", "base64");
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // layout is null only if findViewById found no custom_screen_layout, and the ad is then
        // skipped.
        if(layout != null)
            addBannerAd(context, layout);
    }

    String contentHtml;
    private MiraLioApplication app;
    RelativeLayout layout;
    private NetworkHelper networkHelper;
    WebView webView;
}
