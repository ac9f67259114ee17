package com.miralio.activities;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;

import com.miralio.mobi157776301872.R;

class RefreshIntroDialog extends Dialog {

	final aveNavigationActivity activity;

	RefreshIntroDialog(final aveNavigationActivity activity, final Context context) {
		super(context, R.style.RefreshIntroDialog);
		this.activity = activity;
	}

	/**
	 * A touch anywhere closes the overlay, sets up the refresh button and stores the intro status
	 * as true; the touch is consumed.
	 */
	public boolean onTouchEvent(final MotionEvent event) {
		this.dismiss();
		activity.setRelativeLayoutRefreshButton(activity.context,
				activity.navLayout, activity.getIntent(), activity);
		activity.application.setRefreshIntroStatus(activity.context, true);
		return true;
	}
}
