package com.miralio.fragments;

import android.webkit.WebChromeClient;

/**
 * Chrome client for aveCustomScreenViewFragment's WebView, with the default behaviour.
 */
final class CustomScreenChromeClient extends WebChromeClient {
    final aveCustomScreenViewFragment fragment;

    CustomScreenChromeClient(aveCustomScreenViewFragment fragment) {
        this.fragment = fragment;
    }
}
