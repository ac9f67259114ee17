package com.miralio.activities;

import android.view.animation.Animation;

/**
 * Restarts marqueeAnimation on nowPlayingText whenever it ends or repeats, so the title keeps
 * scrolling.
 */
final class SlideAnimationListener implements Animation.AnimationListener {
	final aveMP3View view;

	SlideAnimationListener(aveMP3View view) {
		this.view = view;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
		view.nowPlayingText.startAnimation(view.marqueeAnimation);
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		view.nowPlayingText.startAnimation(view.marqueeAnimation);
	}
}
