/*
 * Cancel listener for the main list's progress dialog that does nothing, so cancelling only closes
 * the dialog.
 */
package com.miralio.fragments;

import android.content.DialogInterface;

final class NoOpCancelListener implements DialogInterface.OnCancelListener {
	final MainListItemClickListener listener;

	NoOpCancelListener(MainListItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
	}
}
