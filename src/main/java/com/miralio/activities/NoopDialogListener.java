/*
 * Dialog button handler that ignores the click, so the button only closes the dialog.
 */
package com.miralio.activities;

import android.content.DialogInterface;

final class NoopDialogListener implements DialogInterface.OnClickListener {
	
	final SlidingMenu menu;

	NoopDialogListener(SlidingMenu that) {
		super();
		this.menu = that;
	}

	public final void onClick(DialogInterface dialog, int which) {
		//noop
	}
}
