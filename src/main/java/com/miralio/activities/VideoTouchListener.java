/*
 * Each finished tap on the full-screen video flips it between paused and playing, going by
 * isPlaying at that moment.
 */
package com.miralio.activities;

import android.view.MotionEvent;
import android.view.View;

/**
 * A tap on the video pauses or resumes it.
 */
final class VideoTouchListener implements View.OnTouchListener {
	final aveFullScreenVideo video;

	VideoTouchListener(aveFullScreenVideo video) {
		this.video = video;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (video.videoView.isPlaying()) {
				video.videoView.pause();
			} else {
				video.videoView.start();
			}
		}
		// Consuming the down event too keeps the gesture's up event coming here.
		return true;
	}
}
