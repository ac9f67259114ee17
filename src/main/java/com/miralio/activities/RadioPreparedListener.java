package com.miralio.activities;

import android.media.MediaPlayer;

import com.miralio.mobi157776301872.R;

/**
 * The stream is ready: the spinner goes and playback starts with the pause icon.
 */
final class RadioPreparedListener implements MediaPlayer.OnPreparedListener {
	final aveRadioBroadcastView view;

	RadioPreparedListener(aveRadioBroadcastView view) {
		this.view = view;
	}

	@Override
	public final void onPrepared(MediaPlayer mp) {
		view.progressDialog.dismiss();
		mp.start();
		view.playButton.setImageResource(R.drawable.stream_pause_128);
	}
}
