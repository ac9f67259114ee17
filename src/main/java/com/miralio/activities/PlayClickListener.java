package com.miralio.activities;

import android.view.View;

/**
 * Play/pause of the chosen track; with none chosen yet, the forward step starts the first one
 * (or tells that the list is empty).
 */
final class PlayClickListener implements View.OnClickListener {
	final aveMP3View view;

	PlayClickListener(aveMP3View view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		if (view.currentIndex < 0) {
			new ForwardClickListener(view).onClick(v);
		} else {
			aveMP3View.togglePlayback(view);
		}
	}
}
