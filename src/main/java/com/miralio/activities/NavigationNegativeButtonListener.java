/*
 * Negative-button handler for navigation dialogs; it keeps the activity it was built with but
 * takes no action of its own.
 */
package com.miralio.activities;

import android.content.DialogInterface;

class NavigationNegativeButtonListener implements DialogInterface.OnClickListener {

	final aveNavigationActivity activity;

	NavigationNegativeButtonListener(final aveNavigationActivity activity) {
		this.activity = activity;
	}

	/**
	 * Nothing beyond the dialog's own closing on click.
	 */
	public final void onClick(final DialogInterface dialog, final int which) {

	}
}
