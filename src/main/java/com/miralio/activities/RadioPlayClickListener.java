package com.miralio.activities;

import android.view.View;

import com.miralio.mobi157776301872.R;

/**
 * Pauses a playing stream or resumes a paused one; the icon shows what a tap will do next.
 */
final class RadioPlayClickListener implements View.OnClickListener {
	final aveRadioBroadcastView view;

	RadioPlayClickListener(aveRadioBroadcastView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		if (aveRadioBroadcastView.mediaPlayer.isPlaying()) {
			aveRadioBroadcastView.mediaPlayer.pause();
			view.playButton.setImageResource(R.drawable.stream_play_128);
		} else {
			aveRadioBroadcastView.mediaPlayer.start();
			view.playButton.setImageResource(R.drawable.stream_pause_128);
		}
	}
}
