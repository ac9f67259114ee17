/*
 * Dialog button handler that acts as a Back press on the navigation activity, whichever button
 * index was clicked.
 */
package com.miralio.activities;

import android.content.DialogInterface;

final class NavigationBackListener implements DialogInterface.OnClickListener {

	final aveNavigationActivity activity;

	NavigationBackListener(final aveNavigationActivity activity) {
		this.activity = activity;
	}

	public final void onClick(final DialogInterface dialog, final int which) {
		activity.onBackPressed();
	}

}
