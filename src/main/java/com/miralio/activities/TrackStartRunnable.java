package com.miralio.activities;

/**
 * Starts the newly prepared track on the UI thread; playState is Stopped, so its title shows.
 */
final class TrackStartRunnable implements Runnable {
	final aveMP3View view;

	TrackStartRunnable(aveMP3View view) {
		this.view = view;
	}

	@Override
	public final void run() {
		aveMP3View.togglePlayback(view);
	}
}
