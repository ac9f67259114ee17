package com.miralio.fragments;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Page client for aveCustomScreenViewFragment: links in the screen's HTML open in the app
 * that views them.
 */
final class CustomScreenWebClient extends WebViewClient {
    final aveCustomScreenViewFragment fragment;

    CustomScreenWebClient(aveCustomScreenViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        return true;
    }
}
