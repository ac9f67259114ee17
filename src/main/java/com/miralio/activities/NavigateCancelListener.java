/*
 * Handles the No button of the navigate prompt by cancelling the dialog; the stored chrome client
 * is never read.
 */
package com.miralio.activities;

import android.content.DialogInterface;

class NavigateCancelListener implements DialogInterface.OnClickListener {
	final MapWebChromeClient chromeClient;

	NavigateCancelListener(final MapWebChromeClient chromeClient) {
		this.chromeClient = chromeClient;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int id) {
		dialog.cancel();
	}
}
