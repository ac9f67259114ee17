/*
 * Dialog button handler that calls onBackPressed on the navigation activity, whichever button was
 * clicked.
 */
package com.miralio.activities;

import android.content.DialogInterface;

class NavigationExitListener implements DialogInterface.OnClickListener {

	final aveNavigationActivity activity;

	NavigationExitListener(final aveNavigationActivity navigation) {
		this.activity = navigation;
	}

	public void onClick(final DialogInterface dialog, final int which) {
		this.activity.onBackPressed();
	}
}
