package com.miralio.activities;

import android.media.MediaPlayer;
import android.view.View;

/**
 * The stream is ready: the spinner goes and playback starts.
 */
final class TvPreparedListener implements MediaPlayer.OnPreparedListener {
	final aveTvBroadcastView view;

	TvPreparedListener(aveTvBroadcastView view) {
		this.view = view;
	}

	@Override
	public final void onPrepared(MediaPlayer mp) {
		view.progressBar.setVisibility(View.GONE);
		view.videoView.start();
	}
}
