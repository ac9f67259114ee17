package com.miralio.activities;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * Downloads started by a page of aveWebView: a PDF goes to the PDF helpers, anything else to the
 * app that views it.
 */
final class WebDownloadListener implements DownloadListener {
	final aveWebView host;

	WebDownloadListener(aveWebView host) {
		this.host = host;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		if ("application/pdf".equals(mimetype) || url.toLowerCase().endsWith(".pdf")) {
			aveWebView.showPDFUrl(host, url, host.progressDialog, host.webView);
		} else {
			host.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}
	}
}
