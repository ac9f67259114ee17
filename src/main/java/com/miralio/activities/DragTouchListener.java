/*
 * Lets the user drag a view around a RelativeLayout by rewriting its margins. It keeps the view
 * inside a width-by-height area and saves the new position through the activity's application on
 * every move. A touch lifted within 100 ms of going down is passed on as a click.
 */
package com.miralio.activities;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.miralio.MiraLioApplication;

import java.util.Calendar;

final class DragTouchListener implements View.OnTouchListener {

	final AveActivity activity;
	private int offsetX;
	private int offsetY;
	final int width;
	final int height;
	final Context context;
	private long downTime;

	DragTouchListener(AveActivity that, int width, int height, Context context) {
		this.activity = that;
		this.width = width;
		this.height = height;
		this.context = context;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		int x = (int) event.getRawX();
		int y = (int) event.getRawY();
		// The mask drops the pointer index.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				downTime = Calendar.getInstance().getTimeInMillis();
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
				// Stores the finger's distance from the view's left and top margins, so the view
				// moves with the finger instead of jumping its corner under it.
				offsetX = x - params.leftMargin;
				offsetY = y - params.topMargin;
				break;
			case MotionEvent.ACTION_UP:
				// a short touch counts as a click
				long currentTime = Calendar.getInstance().getTimeInMillis();
				if (currentTime - downTime < 100) {
					view.performClick();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
				// Clamps to 0 through width minus the view's width; e.g. width 1080, view width
				// 200 and a raw target of 950 give min(950, 880) = 880.
				layoutParams.leftMargin = Math.min(Math.max(x - offsetX, 0), width - view.getWidth());
				if (MiraLioApplication.getIsTabMenu()) {
					// With a tab menu, the lowest allowed top margin is also reduced by the tab
					// bar height.
					layoutParams.topMargin = Math.min(Math.max(y - offsetY, 0), (height - view.getHeight()) - MiraLioApplication.getTabHeight());
				} else {
					layoutParams.topMargin = Math.min(Math.max(y - offsetY, 0), height - view.getHeight());
				}
				activity.application.setMotionHeight(context, layoutParams.topMargin);
				activity.application.setMotionWidth(context, layoutParams.leftMargin);
				view.setLayoutParams(layoutParams);
				break;
		}
		// Returning true consumes every event, so the view keeps receiving the rest of the
		// gesture.
		return true;
	}
}
