/*
 * Audio focus listener tied to an aveWebView; its callback takes no action for any focus change,
 * gain or loss.
 */
package com.miralio.activities;

import android.media.AudioManager;

final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

    AudioFocusListener(aveWebView webView) {
        this.webView = webView;
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
    }

    private final aveWebView webView;
}
