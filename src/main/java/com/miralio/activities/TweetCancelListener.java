package com.miralio.activities;

import android.content.DialogInterface;

final class TweetCancelListener implements DialogInterface.OnCancelListener {
	final aveTweetView host;

	TweetCancelListener(aveTweetView host) {
		this.host = host;
	}

	/**
	 * Nothing to undo: onResume cancels the dialog itself when the tweets are in, and the screen stays.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
	}
}
