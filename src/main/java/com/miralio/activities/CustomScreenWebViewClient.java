package com.miralio.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Page client of the custom screen: the spinner while the content loads; links of the content open
 * in the app that views them.
 */
final class CustomScreenWebViewClient extends WebViewClient {
	final aveCustomScreenView screen;

	CustomScreenWebViewClient(aveCustomScreenView screen) {
		this.screen = screen;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		screen.loadingDialog.show();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		screen.loadingDialog.dismiss();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		screen.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		return true;
	}
}
