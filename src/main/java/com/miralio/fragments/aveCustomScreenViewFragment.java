/*
 * Shows an HTML screen described by the "jObj" JSON argument. onCreateView inflates custom_screen
 * and asks AveActivity for either a refresh button or display stats. When online with banner ads
 * enabled, it reserves a bottom margin. It applies the background from the JSON, configures the
 * WebView, and loads the "contentHtml" value as page text. onResume hands the root layout to
 * AveActivity.addBannerAd.
 */
package com.miralio.fragments;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.miralio.MiraLioApplication;
import com.miralio.activities.AveActivity;
import com.miralio.helpers.NetworkHelper;
import com.miralio.mobi157776301872.R;

import org.json.JSONException;
import org.json.JSONObject;

public class aveCustomScreenViewFragment extends Fragment {
    /**
     * Static, so every instance shares it, and the most recent parse overwrites it.
     */
    private static JSONObject argsJson = null;

    private MiraLioApplication app;

    private ProgressDialog progressDialog;

    private NetworkHelper networkHelper;

    WebView webView;

    String contentHtml;

    RelativeLayout layout;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.custom_screen, container, false);
        networkHelper = new NetworkHelper(getActivity());
        progressDialog = new ProgressDialog(getActivity(), R.style.ProgressTheme);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        final Bundle args = getArguments();
        layout = (RelativeLayout) v.findViewById(R.id.custom_screen_layout);
        app = (MiraLioApplication) getActivity().getApplication();
        if (MiraLioApplication.showRefreshButton) {
            ((AveActivity) getActivity()).setRelativeLayoutRefreshButton(getActivity(), layout, getActivity().getIntent(), getActivity());
        } else {
            ((AveActivity) getActivity()).ScreenDisplayStats(getActivity());
        }
        webView = (WebView) v.findViewById(R.id.custom_screen_view);
        // An alpha of 1 out of 255 makes the WebView nearly transparent, so the layout background
        // set from the JSON shows through.
        webView.setBackgroundColor(Color.argb(1, 0, 0, 0));
        // Space for the banner is reserved only when there is a connection and ads are enabled;
        // offline, the WebView keeps its layout margins.
        if (networkHelper.isConnected()) {
            if (MiraLioApplication.getIsBannerAdEnabled()) {
                final RelativeLayout.LayoutParams parms = (RelativeLayout.LayoutParams) webView.getLayoutParams();
                parms.setMargins(0, 0, 0, ((AveActivity) getActivity()).getHeightForDevice(50));
                webView.setLayoutParams(parms);
            }
        }

        try {
            argsJson = new JSONObject(args.getString("jObj")); //set background
            ((AveActivity) getActivity()).setRelativeBackground(getActivity(), layout, argsJson);
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        webView.setPadding(0, 0, 0, 0);
        // The scale is width / 400 as a percentage. For example, 1080 px gives 2.7, and an initial
        // scale of 270 makes a page 400 units wide span the display.
        int width = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        double percent = (double) width / 400;
        webView.setInitialScale((int) (percent * 100));
        // Clearing history, form data and the cache (true also removes disk files) lets each
        // creation start without state left by earlier loads.
        webView.clearHistory();
        webView.clearFormData();
        webView.clearCache(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        // The loaded content may run scripts, use plugins and file access, and keep DOM storage.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(new CustomScreenChromeClient(this));
        webView.setWebViewClient(new CustomScreenWebClient(this));
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        try {
            argsJson = new JSONObject(args.getString("jObj"));
            // A missing "contentHtml" key throws JSONException, which is caught below, so nothing
            // is loaded into the WebView.
            contentHtml = argsJson.getString("contentHtml");
            // As page text, not URL data, so a '#' or '%' in the content stays as written
            webView.loadDataWithBaseURL(null, contentHtml, "text/html", "utf-8", null);
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is null only if findViewById found no custom_screen_layout, and in that case no
        // banner is added.
        if (layout != null) {
            ((AveActivity) getActivity()).addBannerAd(getActivity(), layout);
        }
    }

}
