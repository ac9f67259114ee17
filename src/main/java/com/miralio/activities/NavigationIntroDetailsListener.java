/*
 * On a dialog click, starts a new NavigationIntroMessageTask, which opens the screen the
 * activity's intro message points to.
 */
package com.miralio.activities;

import android.content.DialogInterface;

class NavigationIntroDetailsListener implements DialogInterface.OnClickListener {
	final aveNavigationActivity activity;

	NavigationIntroDetailsListener(final aveNavigationActivity activity) {
		this.activity = activity;
	}

	public final void onClick(final DialogInterface dialog, final int which) {
		new NavigationIntroMessageTask(this).execute();
	}
}
