package com.miralio.activities;

import android.media.MediaPlayer;
import android.view.View;

/**
 * The stream is ready: the spinner goes and playback starts.
 */
final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
	final aveFullScreenVideo video;

	VideoPreparedListener(aveFullScreenVideo video) {
		this.video = video;
	}

	@Override
	public final void onPrepared(MediaPlayer mp) {
		video.progressBar.setVisibility(View.GONE);
		video.videoView.start();
	}
}
