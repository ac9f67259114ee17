/*
 * On any button, shows the PDF at url inside the hosted pdf.js viewer, fetched through a public
 * CORS proxy, then stores on aveWebView's shared scriptContent a javascript: snippet that hides
 * the viewer's toolbarViewerRight element.
 */
package com.miralio.activities;

import android.content.DialogInterface;
import android.webkit.WebView;

final class PdfViewerClickListener implements DialogInterface.OnClickListener {

    PdfViewerClickListener(WebView webView, String url) {
        this.webView = webView;
        this.url = url;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        webView.loadUrl("https://mozilla.github.io/pdf.js/web/viewer.html?file=https://cors-anywhere.herokuapp.com/" + url);
        aveWebView.scriptContent = "javascript:" +
                "document.getElementById(" + "\"toolbarViewerRight\"" + ")" +
                ".style.display = \"none\";";
    }

    private final WebView webView;
    private final String url;
}
