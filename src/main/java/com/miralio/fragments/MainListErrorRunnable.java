package com.miralio.fragments;

import android.app.AlertDialog;
import android.widget.Toast;

import com.miralio.mobi157776301872.R;

/**
 * Runs on the UI thread when a row's screen JSON could not be loaded: a dialog while online, a toast
 * offline, as the activity twin's MainListErrorRunnable does.
 */
final class MainListErrorRunnable implements Runnable {
	final MainListItemThread thread;

	MainListErrorRunnable(MainListItemThread thread) {
		this.thread = thread;
	}

	@Override
	public final void run() {
		aveMainListViewFragment fragment = thread.listener.fragment;
		if (fragment.networkHelper.isConnected()) {
			new AlertDialog.Builder(fragment.getActivity(), AlertDialog.THEME_HOLO_DARK)
					.setTitle(R.string.connection_error)
					.setCancelable(false)
					.setMessage(R.string.please_try_again_later)
					.setPositiveButton(R.string.close, null).show();
		} else {
			Toast.makeText(fragment.getActivity(), R.string.please_check_your_internet_connection, Toast.LENGTH_SHORT).show();
		}
	}
}
