package com.miralio.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Locale;

/**
 * Page client for aveWebViewFragment. It shows the fragment's progress dialog while a page loads,
 * runs the screen's script once the page has finished, hands PDF links to the PDF helpers and
 * sends tel: and mailto: links to the phone and mail apps.
 */
final class WebPageClient extends WebViewClient {

	final aveWebViewFragment fragment;

	WebPageClient(aveWebViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (!fragment.progressDialog.isShowing()) {
			fragment.progressDialog.show();
		}
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		fragment.progressDialog.dismiss();
		// scriptContent is the screen's own "scriptPath" script (or the PDF viewer's); a screen
		// without one runs none.
		String script = aveWebViewFragment.scriptContent;
		if (script != null) {
			view.loadUrl(script.startsWith("javascript:") ? script : "javascript:" + script);
		}
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.toLowerCase(Locale.ROOT).endsWith(".pdf")) {
			aveWebViewFragment.showPDFUrl(fragment.getActivity(), url, fragment.progressDialog, view);
			return true;
		}
		if (url.startsWith("tel:")) {
			fragment.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
			return true;
		}
		if (url.startsWith("mailto:")) {
			fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			return true;
		}
		// Everything else loads in the WebView itself.
		return false;
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		fragment.progressDialog.dismiss();
	}
}
