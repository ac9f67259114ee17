/*
 * Dismisses the menu's progress dialog and shows a dark connection-error alert that cannot be
 * cancelled, so its Close button is the only way out.
 */
package com.miralio.activities;

import android.app.AlertDialog;

import com.miralio.mobi157776301872.R;

final class SlidingMenuErrorRunnable implements Runnable {
	final SlidingMenu menu;

	SlidingMenuErrorRunnable(SlidingMenu that) {
		super();
		this.menu = that;
	}

	public final void run() {
		// Touches dialogs, so it must run on the UI thread.
		menu.menuProgressDialog.dismiss();
		(new AlertDialog.Builder(menu , AlertDialog.THEME_HOLO_DARK)).setTitle(menu.getResources().getString(R.string.connection_error))
			.setCancelable(false).setMessage(menu.getResources().getString(R.string.please_try_again_later))
			.setPositiveButton(menu.getResources().getString(R.string.close), new SlidingMenuErrorCloseListener(this)).show();
	}
}
