package com.miralio.activities;

import android.content.DialogInterface;

/**
 * Close button of the connection error dialog; a click only dismisses it.
 */
final class ConnectionErrorClickListener2 implements DialogInterface.OnClickListener {
	
	final ConnectionErrorRunnable3 runnable;

	ConnectionErrorClickListener2(ConnectionErrorRunnable3 that) { 
		super();
		this.runnable = that;
	}

	public final void onClick(DialogInterface dialog, int which) {
		//noop
	}
}
