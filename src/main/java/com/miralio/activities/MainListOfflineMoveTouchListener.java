package com.miralio.activities;

import android.view.MotionEvent;
import android.view.View;

class MainListOfflineMoveTouchListener implements View.OnTouchListener {
	final aveMainListView listView;

	MainListOfflineMoveTouchListener(aveMainListView listView) {
		this.listView = listView;
	}


	public boolean onTouch(View v, MotionEvent event) {
		// Moves are consumed here, all other actions reach the view.
		return event.getAction() == MotionEvent.ACTION_MOVE;
	}
}
