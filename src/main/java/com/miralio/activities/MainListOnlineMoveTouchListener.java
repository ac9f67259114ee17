/*
 * Consumes ACTION_MOVE touch events on a main-list view by returning true for them alone, so drags
 * are swallowed and other actions reach the view.
 */
package com.miralio.activities;

import android.view.MotionEvent;
import android.view.View;

class MainListOnlineMoveTouchListener implements View.OnTouchListener {

	final aveMainListView listView;

	MainListOnlineMoveTouchListener(aveMainListView mainListView) {
		this.listView = mainListView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return event.getAction() == MotionEvent.ACTION_MOVE;
	}

}
