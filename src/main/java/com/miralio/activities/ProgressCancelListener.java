/*
 * Cancel handler for a progress dialog that takes no action of its own, so cancelling only closes
 * the dialog.
 */
package com.miralio.activities;

import android.content.DialogInterface;

final class ProgressCancelListener implements DialogInterface.OnCancelListener {
	final ListItemClickListener activity;

	ProgressCancelListener(ListItemClickListener activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
	}

}
