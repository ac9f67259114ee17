/*
 * On each touch event the shared player seeks to the bar's progress, in milliseconds. Returning
 * false lets the SeekBar still handle the touch.
 */
package com.miralio.fragments;

import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

final class SeekBarTouchListener implements View.OnTouchListener {
    final aveMP3ViewFragment fragment;

    SeekBarTouchListener(aveMP3ViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        aveMP3ViewFragment.mediaPlayer.seekTo(((SeekBar) v).getProgress());
        return false;
    }
}
