package com.miralio.activities;

import android.view.View;

/**
 * Play button of the tab menu: loads the stream, with the spinner up until TvPreparedListener
 * starts it.
 */
final class TvPlayClickListener implements View.OnClickListener {
	final aveTvBroadcastView view;

	TvPlayClickListener(aveTvBroadcastView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		view.videoView.setVideoURI(view.videoUri);
		view.progressBar.setVisibility(View.VISIBLE);
		view.playButton.setVisibility(View.GONE);
	}
}
