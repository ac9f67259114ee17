/*
 * Tints an image button grey while a finger is down on it and clears the tint when the finger
 * lifts.
 */
package com.miralio.fragments;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

public final class ImageButtonTouchListener implements View.OnTouchListener {

	// The MP3 screen holding the button, as an activity or a fragment
	final Object host;
	final ImageButton button;

	public ImageButtonTouchListener(Object host, ImageButton button) {
		this.host = host;
		this.button = button;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			button.setColorFilter(Color.argb(155, 185, 185, 185));
		} else if(event.getAction() == MotionEvent.ACTION_UP) {
			button.setColorFilter(Color.argb(0, 185, 185, 185));
		}

		// Returning false leaves each event unconsumed, so the button's own press and click
		// handling still runs.
		return false;
	}
}
