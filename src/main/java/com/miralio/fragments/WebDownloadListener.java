package com.miralio.fragments;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import java.util.Locale;

/**
 * Download listener for aveWebViewFragment. A PDF goes to the PDF helpers; any other download is
 * handed to whichever app views its URL.
 */
final class WebDownloadListener implements DownloadListener {

	final aveWebViewFragment fragment;

	WebDownloadListener(aveWebViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		boolean pdf = "application/pdf".equalsIgnoreCase(mimetype)
				|| url.toLowerCase(Locale.ROOT).endsWith(".pdf");
		if (pdf) {
			aveWebViewFragment.showPDFUrl(fragment.getActivity(), url, fragment.progressDialog, fragment.webView);
		} else {
			fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}
	}
}
