/*
 * Closes the navigation activity's progress dialog and then shows a connection error dialog that
 * cannot be cancelled; it runs when the intro message task fails.
 */
package com.miralio.activities;

import android.app.AlertDialog;

import com.miralio.mobi157776301872.R;

class NavigationIntroErrorRunnable implements Runnable {

	final NavigationIntroMessageTask task;

	NavigationIntroErrorRunnable(
			final NavigationIntroMessageTask task) {
		this.task = task;

	}

	@Override
	public final void run() {
		// Dismissed first, so the spinner does not stay on screen behind the error dialog.
		this.task.listener.activity.progressDialog.dismiss();
		// Because setCancelable(false) blocks back presses and outside taps, only the close
		// button, handled by IntroConnectionErrorOkListener, ends this dialog.
		new AlertDialog.Builder(this.task.listener.activity, AlertDialog.THEME_HOLO_DARK)
				.setTitle(
						this.task.listener.activity.getResources()
								.getString(R.string.connection_error))
				.setCancelable(false)
				.setMessage(
						this.task.listener.activity.getResources()
								.getString(R.string.please_try_again_later))
				.setPositiveButton(
						this.task.listener.activity.getResources().getString(R.string.close),
						new IntroConnectionErrorOkListener(this)).show();
	}
}
