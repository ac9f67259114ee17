package com.miralio.activities;

import android.content.DialogInterface;

class ConnectionErrorOkListener implements DialogInterface.OnClickListener {
	final ConnectionErrorRunnable5 runnable;
	private final ConnectionErrorRunnable parent;

	ConnectionErrorOkListener(ConnectionErrorRunnable5 t0) {
		this.runnable = t0;
		this.parent = null;
	}

	ConnectionErrorOkListener(ConnectionErrorRunnable parent) {
		this.runnable = null;
		this.parent = parent;
	}

	/**
	 * No extra action; the button click already closes the dialog.
	 * Closing the dialog is the only effect; parent is not read.
	 */
	public final void onClick(DialogInterface dialog, int which) {
	}
}
