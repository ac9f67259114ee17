package com.miralio.fragments;

import android.view.View;

/**
 * One volume step up, as the volume key does: the bar moves and VolumeSeekListener sets the volume.
 */
final class VolumeUpClickListener implements View.OnClickListener {
    final aveRadioBroadcastViewFragment fragment;

    VolumeUpClickListener(aveRadioBroadcastViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.volumeBar.setProgress(fragment.volumeBar.getProgress() + 1);
    }
}
