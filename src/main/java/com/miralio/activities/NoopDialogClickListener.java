/*
 * Dialog button handler whose click does nothing, so pressing the button just closes the dialog.
 */
package com.miralio.activities;

import android.content.DialogInterface;

final class NoopDialogClickListener implements DialogInterface.OnClickListener {

	final SlidingMenu menu;

	NoopDialogClickListener(SlidingMenu that) {
		super();
		this.menu = that;
	}

	public final void onClick(DialogInterface dialog, int which) {
		//noop
	}
}
