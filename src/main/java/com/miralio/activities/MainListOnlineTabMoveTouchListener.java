package com.miralio.activities;

import android.view.MotionEvent;
import android.view.View;

class MainListOnlineTabMoveTouchListener implements View.OnTouchListener {
	final aveMainListView listView;

	MainListOnlineTabMoveTouchListener(aveMainListView mainListView) {
		this.listView = mainListView;
	}


	public boolean onTouch(View paramView, MotionEvent event) {
		// 2 is MotionEvent.ACTION_MOVE; returning true consumes moves so the view ignores drags.
		return event.getAction() == 2;
	}
}
