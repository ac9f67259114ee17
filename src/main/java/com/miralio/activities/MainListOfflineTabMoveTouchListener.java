/*
 * Stops drag gestures on a main-list view: onTouch returns true, consuming the event, only for
 * ACTION_MOVE. Taps and every other action pass through.
 */
package com.miralio.activities;

import android.view.MotionEvent;
import android.view.View;

final class MainListOfflineTabMoveTouchListener implements View.OnTouchListener {
	final aveMainListView listView;

	MainListOfflineTabMoveTouchListener(aveMainListView mainListView) {
		this.listView = mainListView;
	}

	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return event.getAction() == MotionEvent.ACTION_MOVE;
	}

}
