package com.miralio.activities;

import android.content.DialogInterface;

class ConnectionErrorOkListener implements DialogInterface.OnClickListener {
	final ConnectionErrorRunnable5 runnable;

	ConnectionErrorOkListener(ConnectionErrorRunnable5 t0) {
		this.runnable = t0;
	}

	/**
	 * No extra action; the button click already closes the dialog.
	 */
	public final void onClick(DialogInterface dialog, int which) {
	}
}
