/*
 * Cancel handler for a navigation activity dialog; it only dismisses the dialog and never reads
 * the stored activity.
 */
package com.miralio.activities;

import android.content.DialogInterface;

class NavigationCancelDismissListener implements DialogInterface.OnCancelListener {

	final aveNavigationActivity activity;

	NavigationCancelDismissListener(final aveNavigationActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onCancel(final DialogInterface dialog) {
		dialog.dismiss();
	}
}
