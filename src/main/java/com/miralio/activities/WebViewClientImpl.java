package com.miralio.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Page client of aveWebView: the spinner while a page loads, the screen's script once it is done,
 * PDF links to the PDF helpers, and phone and mail links to their apps.
 */
final class WebViewClientImpl extends WebViewClient {
	final aveWebView host;

	WebViewClientImpl(aveWebView host) {
		this.host = host;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		host.pageDone = false;
		if (!host.progressDialog.isShowing()) {
			host.progressDialog.show();
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		host.pageDone = true;
		host.progressDialog.dismiss();
		if (aveWebView.scriptContent != null) {
			view.loadUrl(aveWebView.scriptContent.startsWith("javascript:") ? aveWebView.scriptContent
					: "javascript:" + aveWebView.scriptContent);
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.toLowerCase().endsWith(".pdf")) {
			aveWebView.showPDFUrl(host, url, host.progressDialog, view);
			return true;
		}
		if (url.startsWith("tel:") || url.startsWith("mailto:")) {
			host.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			return true;
		}
		return false;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		host.pageDone = true;
		host.progressDialog.dismiss();
	}
}
