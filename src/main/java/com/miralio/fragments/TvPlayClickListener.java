package com.miralio.fragments;

import android.view.View;

/**
 * Play button of the tab menu: loads the stream, with the spinner up until TvPreparedListener
 * starts it.
 */
final class TvPlayClickListener implements View.OnClickListener {
    final aveTVBroadcastViewFragment fragment;

    TvPlayClickListener(aveTVBroadcastViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.videoView.setVideoURI(fragment.videoUri);
        fragment.spinner.setVisibility(View.VISIBLE);
        fragment.playButton.setVisibility(View.GONE);
    }
}
