package com.miralio.fragments;

import android.view.View;

/**
 * Play/pause of the selected track. With none selected yet, the forward listener starts the first
 * one (or tells that the list is empty).
 */
final class PlayClickListener implements View.OnClickListener {
    final aveMP3ViewFragment fragment;

    PlayClickListener(aveMP3ViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (!fragment.hasItems || fragment.selectedIndex < 0) {
            new ForwardClickListener(fragment).onClick(v);
        } else {
            aveMP3ViewFragment.togglePlayback(fragment);
        }
    }
}
