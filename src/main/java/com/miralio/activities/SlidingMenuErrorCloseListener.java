/*
 * Close-button handler for the connection-error alert; its click does nothing, so the button only
 * closes the dialog.
 */
package com.miralio.activities;

import android.content.DialogInterface;

final class SlidingMenuErrorCloseListener implements DialogInterface.OnClickListener {
	
	final SlidingMenuErrorRunnable runnable;

	SlidingMenuErrorCloseListener(SlidingMenuErrorRunnable that) { 
		super();
		this.runnable = that;
	}

	public final void onClick(DialogInterface dialog, int which) {
		//noop
	}
}
