/*
 * Keeps the now-playing text scrolling in a loop: whenever the fragment's scroll animation repeats
 * or ends, it starts scrollAnimation on nowPlayingText again.
 */
package com.miralio.fragments;

import android.view.animation.Animation;

final class AnimationLoopListener implements Animation.AnimationListener {
    final aveMP3ViewFragment fragment;

    AnimationLoopListener(aveMP3ViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        this.fragment.nowPlayingText.startAnimation(this.fragment.scrollAnimation);
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.fragment.nowPlayingText.startAnimation(this.fragment.scrollAnimation);
    }
}
