/*
 * Handles Yes in the navigate prompt by opening a google.navigation intent for the coordinates
 * taken from the map's alert text.
 */
package com.miralio.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class NavigateConfirmListener implements DialogInterface.OnClickListener {
	final MapWebChromeClient chromeClient;
	final String latitude;
	final String longitude;
	Intent navigationIntent;

	NavigateConfirmListener(MapWebChromeClient chromeClient, String latitude, String longitude) {
		this.chromeClient = chromeClient;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public void onClick(final DialogInterface dialog, final int id) {
		try {
			// Each part is parsed as a float and joined again, so "41.01" and "29" give
			// "google.navigation:q=41.01,29.0". Text that is not a number throws
			// NumberFormatException, which is caught, and nothing opens.
			navigationIntent = new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("google.navigation:q="
							+ Float.parseFloat(latitude) + ","
							+ Float.parseFloat(longitude)));
			navigationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			chromeClient.mapView.startActivity(navigationIntent);
		} catch (final NumberFormatException e) {
			e.printStackTrace();
		}
	}
}
