package com.miralio.fragments;

import android.os.Handler;
import android.os.Message;

/**
 * Runs on the UI thread: each message from Mp3UpdateRunnable refreshes the seek bar and times.
 */
final class ProgressHandler extends Handler {
    final aveMP3ViewFragment fragment;

    ProgressHandler(aveMP3ViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        aveMP3ViewFragment.updateProgress(fragment);
    }
}
