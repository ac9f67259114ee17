/*
 * Dialog button handler that, on any button click, starts a new PushScreenTask and passes it this
 * listener.
 */
package com.miralio.activities;

import android.content.DialogInterface;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {
	
	final SlidingMenu menu;

	ConfirmDialogListener(SlidingMenu that) { 
			super();
			this.menu = that;
	}

	public final void onClick(DialogInterface dialog, int which) {
		new PushScreenTask(this).execute();
	}
}
