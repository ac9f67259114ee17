/*
 * Shows a local sign-in page in a WebView and prepares the content fragment for the screen the
 * user wanted to open. onCreateView reads screenType, screenId and jObj from the arguments, picks
 * a fragment for the type, copies those values into a new bundle and loads the page with account
 * and device values when online. A call-now screen instead opens the dialer and returns no view, a
 * case onResume checks. onActivityResult hands a chosen file back to the pending WebView file
 * callback.
 */
package com.miralio.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.miralio.MiraLioApplication;
import com.miralio.activities.AveActivity;
import com.miralio.helpers.JsonCacheLoader;
import com.miralio.helpers.NetworkHelper;
import com.miralio.mobi157776301872.R;
import com.miralio.views.EmptyFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLoginFragment extends Fragment {
    public JsonCacheLoader helper = new JsonCacheLoader();
    /**
     * Chosen in onCreateView; stays an EmptyFragment for any type not listed there.
     */
    Fragment contentFragment;
    WebView webView;
    WebViewClient webViewClient;
    RelativeLayout webLayout;
    /**
     * Pending file-chooser callback; consumed once in onActivityResult.
     */
    ValueCallback<Uri> filePathCallback;
    private Bundle args;
    AlertDialog.Builder dialogBuilder;
    MiraLioApplication app;
    NetworkHelper networkHelper;
    private Boolean loginCompleted = false;
    /**
     * Parsed jObj, set only for call-now screens.
     */
    private JSONObject loginJson;
    protected ProgressDialog progressDialog;

    /**
     * Result handed back when the chooser succeeds without returning an intent.
     */
    Uri defaultUri = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent intent) {
        // Only request code 1 is handled, and only while a callback is pending.
        if (requestCode == 1) {
            if (null == filePathCallback) {
                return;
            }
            Uri result = null;
            try {
                // RESULT_OK with an intent gives its data, RESULT_OK with no intent gives
                // defaultUri, and any other code gives null; null is still delivered.
                result = resultCode == Activity.RESULT_OK ? intent == null ? defaultUri : intent.getData() : null;
            } catch (Exception e) {
            }
            filePathCallback.onReceiveValue(result);
            // Cleared so a later result cannot reach the same callback twice.
            filePathCallback = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Clones the inflater with AppTheme, so the layout is styled by that theme rather than by
        // the host activity's.
        LayoutInflater localinflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.AppTheme));
        View view = localinflater.inflate(R.layout.user_login, container, false);
        this.app = ((MiraLioApplication) this.getActivity().getApplication());
        networkHelper = new NetworkHelper(getActivity());
        Bundle aArgs = getArguments();
        // ADJUST_PAN pans the window so a focused field stays visible above the keyboard.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Built once with a Close button; no title or message is set here.
        this.dialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this.getActivity(), R.style.AlertDialogCustom), AlertDialog.THEME_HOLO_DARK).setNeutralButton(this.getResources().getString(R.string.close), new LoginDialogClickListener(this));
        progressDialog = new ProgressDialog(getActivity(), R.style.ProgressTheme);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        // A non-cancellable spinner, dismissed by the offline branch below.
        progressDialog.setCancelable(false);

        webLayout = (RelativeLayout) view.findViewById(R.id.web_layout);
        // Casts the host to AveActivity, so with the refresh flag on, the fragment must live in
        // one.
        if (MiraLioApplication.showRefreshButton) {
            ((AveActivity) getActivity()).setRelativeLayoutRefreshButton(getActivity(), webLayout, getActivity().getIntent(), getActivity());
        }
        contentFragment = new EmptyFragment();

        // Arguments must be set and hold screenType; otherwise the first equals fails. Matching is
        // exact: aveTvBroadcastView maps to aveTVBroadcastViewFragment, and aveCallNowView keeps
        // the EmptyFragment.
        if (aArgs.getString("screenType").equals("aveWebView")) {
            contentFragment = new aveWebViewFragment();
        } else if (aArgs.getString("screenType").equals("aveMainListView")) {
            contentFragment = new aveMainListViewFragment();
        } else if (aArgs.getString("screenType").equals("aveRSSView")) {
            contentFragment = new aveRSSViewFragment();
        } else if (aArgs.getString("screenType").equals("aveHtmlView")) {
            contentFragment = new aveHtmlViewFragment();
        } else if (aArgs.getString("screenType").equals("aveFormView")) {
            contentFragment = new aveFormViewFragment();
        } else if (aArgs.getString("screenType").equals("aveCustomScreenView")) {
            contentFragment = new aveCustomScreenViewFragment();
        } else if (aArgs.getString("screenType").equals("aveMapView")) {
            contentFragment = new aveMapViewFragment();
        } else if (aArgs.getString("screenType").equals("aveTweetView")) {
            contentFragment = new aveTweetViewFragment();
        } else if (aArgs.getString("screenType").equals("aveYoutubeView")) {
            contentFragment = new aveYoutubeViewFragment();
        } else if (aArgs.getString("screenType").equals("avePhotoGalleryView")) {
            contentFragment = new avePhotoGalleryViewFragment();
        } else if (aArgs.getString("screenType").equals("aveRadioBroadcastView")) {
            contentFragment = new aveRadioBroadcastViewFragment();
        } else if (aArgs.getString("screenType").equals("aveTvBroadcastView")) {
            contentFragment = new aveTVBroadcastViewFragment();
        } else if (aArgs.getString("screenType").equals("aveMP3View")) {
            contentFragment = new aveMP3ViewFragment();
        }

        args = new Bundle();
        // Full class name, e.g. com.miralio.activities.aveMapView, the same form the launch tasks
        // pass to Class.forName.
        args.putString("class", "com.miralio.activities." + aArgs.getString("screenType"));
        args.putInt("screenId", aArgs.getInt("screenId"));
        args.putString("jObj", aArgs.getString("jObj"));
        // A valid number opens the dialer; a bad jObj, a missing phoneNumber or the text "null"
        // falls through to the normal login view.
        if (aArgs.getString("screenType").equals("aveCallNowView")) {
            try {
                loginJson = new JSONObject(aArgs.getString("jObj"));
                if (!loginJson.getString("phoneNumber").equals("null")) {
                    Intent device_call = new Intent(Intent.ACTION_DIAL);
                    device_call.setData(Uri.parse("tel:" + loginJson.getString("phoneNumber")));
                    this.getActivity().startActivity(device_call);
                    // No view is returned, so the WebView and the content arguments are never set
                    // up.
                    return null;
                }
            } catch (JSONException je) {
                je.printStackTrace();
            }
        }
        // Set after the call-now check, so a dialed screen's fragment never receives args.
        contentFragment.setArguments(args);


        webViewClient = new LoginWebViewClient(this);
        webView = (WebView) view.findViewById(R.id.web_view);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            // Alpha 1 of 255 gives a nearly transparent background on releases before Jelly Bean.
            webView.setBackgroundColor(Color.argb(1, 0, 0, 0));
        }
        webView.getSettings().setUseWideViewPort(false);
        // JavaScript and DOM storage are enabled for the local sign-in page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebViewClient(webViewClient);
        webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setDomStorageEnabled(true);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        webView.setWebChromeClient(new LoginWebChromeClient(this, progressBar));
        try {
            // Offline, the page is never loaded: the spinner is dismissed and a long toast asks
            // the user to check the connection.
            if (networkHelper.isConnected()) {
                // Email and password are URI-encoded; the URLs, device ID and account email go in
                // as they are, and lang is upper-cased, e.g. en becomes EN. filePath points the
                // page at the app's files directory, relative to the asset URL.
                webView.loadUrl("file:///android_asset/html/login/sign-in.html?filePath=../../data/data/" + getActivity().getPackageName() + "/files/&loginURL=" + MiraLioApplication.loginURL + "&logoURL=" + MiraLioApplication.getLogoURL() + "&udid=" + MiraLioApplication.getStoredDeviceId() + "&email=" + Uri.encode(MiraLioApplication.getUserLoginMail()) + "&password=" + Uri.encode(MiraLioApplication.getUserLoginPass()) + "&registration=" + MiraLioApplication.getUserLoginRegistrationActive() + "&accountEmail=" + MiraLioApplication.getUsername() + "&lang=" + MiraLioApplication.getDeviceLang().toUpperCase());

            } else {
                progressDialog.dismiss();
                Toast toast = Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.please_check_your_internet_connection), Toast.LENGTH_LONG);
                toast.show();
            }
        } catch (Exception e) {
        }
        webView.requestFocus(View.FOCUS_DOWN);
        webView.setOnTouchListener(new LoginTouchListener(this));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A call-now screen opened the dialer and has no view
        if (getView() == null) {
            return;
        }
        // A view needs focus to receive key events, so it is made focusable in touch mode and
        // focused before LoginKeyListener is attached.
        this.getView().setFocusableInTouchMode(true);
        this.getView().requestFocus();
        getView().setOnKeyListener(new LoginKeyListener(this));
    }
}
