/*
 * On a dialog click, starts a new NavigationPushScreenTask given this listener, which holds the
 * navigation activity.
 */
package com.miralio.activities;

import android.content.DialogInterface;

class NavigationPushDetailsListener implements DialogInterface.OnClickListener {
	final aveNavigationActivity activity;

	NavigationPushDetailsListener(final aveNavigationActivity activity) {
		this.activity = activity;
	}

	public final void onClick(final DialogInterface dialog, final int which) {
		new NavigationPushScreenTask(this).execute();
	}
}
