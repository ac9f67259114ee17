/*
 * Makes the tapped row the current track, marks playback as stopped, shows the progress dialog and
 * starts a TrackPlayThread to play the track.
 */
package com.miralio.activities;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tapped row's track plays from its start.
 */
final class ItemClickListener implements AdapterView.OnItemClickListener {
	final aveMP3View view;

	ItemClickListener(aveMP3View view) {
		this.view = view;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View item, int position, long id) {
		// The row position is used directly as the track index.
		view.currentIndex = position;
		view.playState = MP_State.Stopped;
		view.progressDialog.show();
		new TrackPlayThread(view).start();
	}
}
