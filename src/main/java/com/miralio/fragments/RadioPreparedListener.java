package com.miralio.fragments;

import android.media.MediaPlayer;

import com.miralio.mobi157776301872.R;

/**
 * The stream is ready: the spinner goes and playback starts with the pause icon.
 */
final class RadioPreparedListener implements MediaPlayer.OnPreparedListener {
    final aveRadioBroadcastViewFragment fragment;

    RadioPreparedListener(aveRadioBroadcastViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        fragment.progressDialog.dismiss();
        mp.start();
        fragment.playButton.setImageResource(R.drawable.stream_pause_128);
    }
}
