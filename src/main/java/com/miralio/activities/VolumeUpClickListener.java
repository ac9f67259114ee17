package com.miralio.activities;

import android.view.View;

/**
 * One volume step up, as the volume key does: the bar moves and VolumeSeekListener sets the volume.
 */
final class VolumeUpClickListener implements View.OnClickListener {
	final aveRadioBroadcastView view;

	VolumeUpClickListener(aveRadioBroadcastView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		view.volumeSeekBar.setProgress(view.volumeSeekBar.getProgress() + 1);
	}
}
