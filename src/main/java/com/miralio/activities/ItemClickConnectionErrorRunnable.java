/*
 * Runs on the UI thread after a list item click got no screen JSON. It first closes the list's
 * progress dialog, then tells the user why nothing opened. If the network helper reports a
 * connection, the failure is a server-side one and gets a dialog; otherwise the device is offline
 * and gets a toast.
 */
package com.miralio.activities;

import android.app.AlertDialog;
import android.widget.Toast;

import com.miralio.mobi157776301872.R;

class ItemClickConnectionErrorRunnable implements Runnable {
	final MainListItemClickListener itemClickListener;

	ItemClickConnectionErrorRunnable(
			final MainListItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public final void run() {
		this.itemClickListener.listView.progressDialog.dismiss();
		if (this.itemClickListener.listView.networkHelper.isConnected()) {
			// The dialog is non-cancelable, so only its Close button removes it.
			new AlertDialog.Builder(this.itemClickListener.listView, AlertDialog.THEME_HOLO_DARK)
					.setTitle(this.itemClickListener.listView.getResources()
									.getString(R.string.connection_error))
					.setCancelable(false)
					.setMessage(this.itemClickListener.listView.getResources()
									.getString(R.string.please_try_again_later))
					.setPositiveButton(this.itemClickListener.listView.getResources()
									.getString(R.string.close),
							new ItemClickConnectionErrorOkListener(this))
					.show();
		} else {
			Toast.makeText(
					this.itemClickListener.listView,
					this.itemClickListener.listView.getResources().getString(
							R.string.please_check_your_internet_connection),
					Toast.LENGTH_SHORT).show();
		}
	}
}
