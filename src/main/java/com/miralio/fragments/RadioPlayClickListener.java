package com.miralio.fragments;

import android.view.View;

import com.miralio.mobi157776301872.R;

/**
 * Pauses a playing stream or resumes a paused one; the icon shows what a tap will do next.
 */
final class RadioPlayClickListener implements View.OnClickListener {
    final aveRadioBroadcastViewFragment fragment;

    RadioPlayClickListener(aveRadioBroadcastViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (aveRadioBroadcastViewFragment.player.isPlaying()) {
            aveRadioBroadcastViewFragment.player.pause();
            fragment.playButton.setImageResource(R.drawable.stream_play_128);
        } else {
            aveRadioBroadcastViewFragment.player.start();
            fragment.playButton.setImageResource(R.drawable.stream_pause_128);
        }
    }
}
