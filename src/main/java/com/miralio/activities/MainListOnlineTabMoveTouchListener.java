package com.miralio.activities;

import android.view.MotionEvent;
import android.view.View;

class MainListOnlineTabMoveTouchListener implements View.OnTouchListener {
	final aveMainListView listView;

	MainListOnlineTabMoveTouchListener(aveMainListView mainListView) {
		this.listView = mainListView;
	}


	public boolean onTouch(View v, MotionEvent event) {
		// Returning true consumes moves so the view ignores drags.
		return event.getAction() == MotionEvent.ACTION_MOVE;
	}
}
