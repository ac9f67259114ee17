package com.miralio.activities;

import android.os.Handler;
import android.os.Message;

/**
 * Runs on the UI thread: each message from ProgressUpdateTask refreshes the seek bar and times.
 */
final class ProgressHandler extends Handler {
	final aveMP3View view;

	ProgressHandler(aveMP3View view) {
		this.view = view;
	}

	@Override
	public final void handleMessage(Message msg) {
		aveMP3View.updateProgress(view);
	}
}
