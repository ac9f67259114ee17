package com.miralio.activities;

import android.media.AudioManager;
import android.widget.SeekBar;

/**
 * The volume bar sets the music volume, whether the user drags it or a button or key moves it.
 */
final class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
	final aveRadioBroadcastView view;

	VolumeSeekListener(aveRadioBroadcastView view) {
		this.view = view;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		view.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
