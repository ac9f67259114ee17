/*
 * Ties the map web view's page loads to the map screen's loading dialog. The dialog is shown,
 * cancelable, when a page starts and dismissed when a page finishes.
 */
package com.miralio.activities;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class MapWebViewClient extends WebViewClient {
	final aveMapView mapView;
	MapWebViewClient(aveMapView mapView) {
		this.mapView = mapView;
	}

	@Override
	public void onPageFinished(final WebView view, final String url) {
		this.mapView.loadingDialog.dismiss();
	}


	@Override
	public void onPageStarted(final WebView view, final String url,
			final Bitmap favicon) {
		this.mapView.loadingDialog.setCancelable(true);
		this.mapView.loadingDialog.show();
	}

	@Override
	public void onReceivedError(final WebView view, final int errorCode,
			final String description, final String failingUrl) {
		// The load is halted on the map's own web view first; default error handling runs after.
		this.mapView.webView.stopLoading();
		super.onReceivedError(view, errorCode, description, failingUrl);
	}


}
