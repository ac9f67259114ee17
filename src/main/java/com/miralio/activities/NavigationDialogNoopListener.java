/*
 * Dialog button handler whose click does nothing beyond the dialog's own closing; the stored
 * activity is not read.
 */
package com.miralio.activities;

import android.content.DialogInterface;

class NavigationDialogNoopListener implements DialogInterface.OnClickListener {
	final aveNavigationActivity activity;

	NavigationDialogNoopListener(final aveNavigationActivity activity) {
		this.activity = activity;
	}

	public final void onClick(final DialogInterface dialog, final int which) {

	}
}
