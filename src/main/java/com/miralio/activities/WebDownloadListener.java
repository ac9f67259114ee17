package com.miralio.activities;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * Downloads started by a page of aveWebView: a PDF goes to the PDF helpers, anything else to the
 * app that views it.
 */
final class WebDownloadListener implements DownloadListener {
	final aveWebView webView;

	WebDownloadListener(aveWebView webView) {
		this.webView = webView;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		if ("application/pdf".equals(mimetype) || url.toLowerCase().endsWith(".pdf")) {
			aveWebView.showPDFUrl(webView, url, webView.progressDialog, webView.webView);
		} else {
			webView.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}
	}
}
