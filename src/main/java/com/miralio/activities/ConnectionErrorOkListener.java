package com.miralio.activities;

import android.content.DialogInterface;

class ConnectionErrorOkListener implements DialogInterface.OnClickListener {
	// The error runnable showing the dialog (ConnectionErrorRunnable or MainListErrorRunnable)
	final Runnable runnable;

	ConnectionErrorOkListener(Runnable runnable) {
		this.runnable = runnable;
	}

	/**
	 * No extra action; the button click already closes the dialog.
	 */
	public final void onClick(DialogInterface dialog, int which) {
	}
}
