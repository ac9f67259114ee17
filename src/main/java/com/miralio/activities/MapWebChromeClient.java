package com.miralio.activities;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.miralio.mobi157776301872.R;

final class MapWebChromeClient extends WebChromeClient {

	final aveMapView mapView;

	MapWebChromeClient(aveMapView mapView) {
		this.mapView = mapView;
	}

	/**
	 * The alert text is read as "lat,long", e.g. "41.01,29.0"; text without a comma is no spot to
	 * navigate to, so it is left to the default alert.
	 */
	@Override
	public boolean onJsAlert(final WebView view, final String url,
			final String message, final JsResult result) {
		if (!message.contains(",")) {
			return false;
		}
		// Confirm first so the page script continues; returning true suppresses the default alert
		// dialog.
		result.confirm();
		final String latitude = message
				.split(",", message.length())[0];
		final String longitude = message.split(
				",",
				message.length())[1];
		final AlertDialog.Builder builder = new AlertDialog.Builder(
				this.mapView);
		builder.setMessage(this.mapView.context.getString(R.string.navigate_msg))
				.setCancelable(true)
				.setPositiveButton(this.mapView.context.getString(R.string.yes),
						new NavigateConfirmListener(this, latitude, longitude))
				.setNegativeButton(this.mapView.context.getString(R.string.no), new NavigateCancelListener(this));
		builder.create().show();
		return true;
	}

 
}
