package com.miralio.fragments;

import android.media.MediaPlayer;
import android.view.View;

/**
 * The stream is ready: the spinner goes and playback starts.
 */
final class TvPreparedListener implements MediaPlayer.OnPreparedListener {
    final aveTVBroadcastViewFragment fragment;

    TvPreparedListener(aveTVBroadcastViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        fragment.spinner.setVisibility(View.GONE);
        fragment.videoView.start();
    }
}
