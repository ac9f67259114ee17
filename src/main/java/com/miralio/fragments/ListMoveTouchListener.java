package com.miralio.fragments;

import android.view.MotionEvent;
import android.view.View;

public final class ListMoveTouchListener implements View.OnTouchListener {
    // The MP3 screen holding the list, as an activity or a fragment
    final Object host;

    public ListMoveTouchListener(Object host) {
        this.host = host;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Consuming a move blocks dragging while other actions pass
        // through.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return false;
    }
}
