package com.miralio.fragments;

import android.media.AudioManager;
import android.widget.SeekBar;

/**
 * The volume bar sets the music volume, whether the user drags it or a button or key moves it.
 */
final class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final aveRadioBroadcastViewFragment fragment;

    VolumeSeekListener(aveRadioBroadcastViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        fragment.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
