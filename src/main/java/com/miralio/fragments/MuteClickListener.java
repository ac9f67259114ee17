package com.miralio.fragments;

import android.view.View;

/**
 * Mutes: the bar goes to 0 and VolumeSeekListener sets the volume.
 */
final class MuteClickListener implements View.OnClickListener {
    final aveRadioBroadcastViewFragment fragment;

    MuteClickListener(aveRadioBroadcastViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.volumeBar.setProgress(0);
    }
}
