package com.miralio.activities;

import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

final class SeekBarTouchListener implements View.OnTouchListener {
	final aveMP3View view;

	SeekBarTouchListener(aveMP3View view) {
		this.view = view;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Progress is in milliseconds, because updateProgress sets max from getDuration().
		// Returning false leaves the touch for the SeekBar itself to handle.
		aveMP3View.mediaPlayer.seekTo(((SeekBar) v).getProgress());
		return false;
	}
}
