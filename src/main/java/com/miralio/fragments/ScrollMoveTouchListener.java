package com.miralio.fragments;

import android.view.MotionEvent;
import android.view.View;

final class ScrollMoveTouchListener implements View.OnTouchListener {
    final aveMP3ViewFragment fragment;

    ScrollMoveTouchListener(aveMP3ViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // 2 is MotionEvent.ACTION_MOVE; consuming it blocks dragging while other actions pass
        // through.
        if (event.getAction() == 2) {
            return true;
        }
        return false;
    }
}
