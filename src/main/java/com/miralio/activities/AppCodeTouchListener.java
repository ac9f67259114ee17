package com.miralio.activities;

import android.view.MotionEvent;
import android.view.View;

/**
 * Stage screen: once the user touches the app code field, the watcher follows what is typed. The
 * touch is not consumed, so the field still takes the focus.
 */
final class AppCodeTouchListener implements View.OnTouchListener {
	final aveStageView stage;
	final StageTextWatcher watcher;

	AppCodeTouchListener(aveStageView stage, StageTextWatcher watcher) {
		this.stage = stage;
		this.watcher = watcher;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		stage.appCodeField.removeTextChangedListener(watcher);
		stage.appCodeField.addTextChangedListener(watcher);
		return false;
	}
}
