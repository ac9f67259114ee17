package com.miralio.activities;

import android.view.MotionEvent;
import android.view.View;

final class MainListMoveTouchListenerFifth implements View.OnTouchListener {
	final aveMainListView listView;

	MainListMoveTouchListenerFifth(aveMainListView mainListView) {
		this.listView = mainListView;
	}

	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Consuming ACTION_MOVE keeps the view from scrolling; other actions pass through.
		return event.getAction() == MotionEvent.ACTION_MOVE;
	}

}
