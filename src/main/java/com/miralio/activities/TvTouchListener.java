/*
 * Each finished tap flips the broadcast video between paused and playing, going by isPlaying at
 * that moment.
 */
package com.miralio.activities;

import android.view.MotionEvent;
import android.view.View;

/**
 * A tap on the video pauses or resumes it.
 */
final class TvTouchListener implements View.OnTouchListener {
	final aveTvBroadcastView view;

	TvTouchListener(aveTvBroadcastView view) {
		this.view = view;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (view.videoView.isPlaying()) {
				view.videoView.pause();
			} else {
				view.videoView.start();
			}
		}
		// Consuming the down event too keeps the rest of the gesture, and so its up event, coming
		// to this listener.
		return true;
	}
}
