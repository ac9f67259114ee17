package com.miralio.activities;

import android.view.MotionEvent;
import android.view.View;

class MainListMoveTouchListenerSecond implements View.OnTouchListener {

	final aveMainListView listView;

	MainListMoveTouchListenerSecond(aveMainListView mainListView) {
		this.listView = mainListView;
	}

	@Override
	public boolean onTouch(View paramView, MotionEvent event) {
		// Returning true for moves swallows drag gestures; taps and other actions still reach the
		// view.
		return event.getAction() == MotionEvent.ACTION_MOVE;
	}

}
