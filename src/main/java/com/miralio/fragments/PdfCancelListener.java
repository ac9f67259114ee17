package com.miralio.fragments;

import android.content.DialogInterface;
import android.webkit.WebView;

/**
 * "No" button of the "no PDF reader, download one?" dialog: shows the PDF in the WebView through
 * a hosted PDF.js viewer instead.
 */
final class PdfCancelListener implements DialogInterface.OnClickListener {

	PdfCancelListener(WebView webView, String url) {
		this.webView = webView;
		this.url = url;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		// url is appended as-is to the viewer's file query parameter.
		webView.loadUrl("https://mozilla.github.io/pdf.js/web/viewer.html?file=https://cors-anywhere.herokuapp.com/" + url);
		// The script, run by WebPageClient when the viewer page finishes, hides the viewer's
		// right-hand toolbar.
		aveWebViewFragment.scriptContent = "javascript:" +
				"document.getElementById(" + "\"toolbarViewerRight\"" + ")" +
				".style.display = \"none\";";
	}

	private final WebView webView;
	private final String url;
}
