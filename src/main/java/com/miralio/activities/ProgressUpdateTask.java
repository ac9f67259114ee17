package com.miralio.activities;

/**
 * Scheduled off the UI thread; hands each tick to the UI thread through progressHandler.
 */
final class ProgressUpdateTask implements Runnable {
	final aveMP3View view;

	ProgressUpdateTask(aveMP3View view) {
		this.view = view;
	}

	@Override
	public final void run() {
		view.progressHandler.sendMessage(view.progressHandler.obtainMessage());
	}
}
