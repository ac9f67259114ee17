/*
 * Handles the Close button of the item-click connection error dialog; a click only lets the dialog
 * close, and the stored runnable is never read.
 */
package com.miralio.activities;

import android.content.DialogInterface;

class ItemClickConnectionErrorOkListener implements
					DialogInterface.OnClickListener {
	final ItemClickConnectionErrorRunnable runnable;

	ItemClickConnectionErrorOkListener(
			final ItemClickConnectionErrorRunnable runnable) {
		this.runnable = runnable;
	}

	public final void onClick(final DialogInterface dialog, final int which) {

	}
}
