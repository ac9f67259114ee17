/*
 * Closes the full-screen video screen as soon as playback reaches its end, returning to the screen
 * below it.
 */
package com.miralio.activities;

import android.media.MediaPlayer;

/**
 * The video has ended: the screen closes.
 */
final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
	final aveFullScreenVideo video;

	VideoCompletionListener(aveFullScreenVideo video) {
		this.video = video;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		video.finish();
	}
}
