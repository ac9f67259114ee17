/*
 * Toggles the fragment's VideoView between paused and playing each time a finger lifts off the
 * view.
 */
package com.miralio.fragments;

import android.view.MotionEvent;
import android.view.View;

/**
 * A tap on the video pauses or resumes it.
 */
final class TvTouchListener implements View.OnTouchListener {
    final aveTVBroadcastViewFragment fragment;

    TvTouchListener(aveTVBroadcastViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_UP toggles, so one tap flips the state once and not again on the down or
        // move events.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (fragment.videoView.isPlaying()) {
                fragment.videoView.pause();
            } else {
                fragment.videoView.start();
            }
        }
        // Consuming every event, ACTION_DOWN included, keeps the rest of the gesture coming to
        // this listener.
        return true;
    }
}
