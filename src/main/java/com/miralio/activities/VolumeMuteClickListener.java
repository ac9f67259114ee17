package com.miralio.activities;

import android.view.View;

/**
 * Mutes: the bar goes to 0 and VolumeSeekListener sets the volume.
 */
final class VolumeMuteClickListener implements View.OnClickListener {
	final aveRadioBroadcastView view;

	VolumeMuteClickListener(aveRadioBroadcastView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		view.volumeSeekBar.setProgress(0);
	}
}
