/*
 * Runs on the UI thread when a ScreenLaunchThread found no screen JSON. It reaches the main list
 * through the thread's host, closes the spinner, and reports the failure.
 */
package com.miralio.activities;

import android.app.AlertDialog;
import android.widget.Toast;

import com.miralio.mobi157776301872.R;

class MainListErrorRunnable implements Runnable {
	final ScreenLaunchThread thread;

	MainListErrorRunnable(ScreenLaunchThread thread) {
		this.thread = thread;
	}

	public final void run() {
		thread.host.mainList.progressDialog.dismiss();
		// Connected means the load failed for another reason, so a non-cancelable dialog asks the
		// user to try later. Offline gets only a short toast asking to check the connection.
		if (thread.host.mainList.networkHelper.isConnected()) {
			new AlertDialog.Builder(thread.host.mainList,
					AlertDialog.THEME_HOLO_DARK)
					.setTitle(
							thread.host.mainList
									.getResources()
									.getString(R.string.connection_error))
					.setCancelable(false)
					.setMessage(
							thread.host.mainList
									.getResources()
									.getString(
											R.string.please_try_again_later))
					.setPositiveButton(
							thread.host.mainList.getResources()
									.getString(R.string.close),
							new ConnectionErrorOkListener(this)).show();
		} else {
			Toast.makeText(
					thread.host.mainList,
					thread.host.mainList
							.getResources()
							.getString(
									R.string.please_check_your_internet_connection),
					Toast.LENGTH_SHORT).show();
		}
	}
}
