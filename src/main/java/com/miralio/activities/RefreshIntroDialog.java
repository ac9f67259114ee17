/*
 * Full-screen intro dialog that goes away on the first touch. It then adds the refresh button and
 * records that the refresh intro has been shown.
 */
package com.miralio.activities;

import android.app.Dialog;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.miralio.mobi157776301872.R;

class RefreshIntroDialog extends Dialog {

	final AveActivity activity;
	final RelativeLayout layout;

	RefreshIntroDialog(final AveActivity activity, final RelativeLayout layout) {
		super(activity, R.style.RefreshIntroDialog);
		this.activity = activity;
		this.layout = layout;
	}

	/**
	 * Each touch event counts, whatever its action. The dialog is dismissed before the button is
	 * set up on the given layout, and the shown status is saved as true so the intro can be
	 * skipped later. Returning true consumes the event.
	 */
	public boolean onTouchEvent(final MotionEvent event) {
		this.dismiss();
		activity.setRelativeLayoutRefreshButton(activity.context,
				layout, activity.getIntent(), activity);
		activity.application.setRefreshIntroStatus(activity.context, true);
		return true;
	}
}
