package com.miralio.activities;

import android.view.View;

/**
 * Stage screen: the entered app code is kept as the app code, and that app is downloaded under the
 * progress dialog (dialog 0).
 */
final class LoginClickListener implements View.OnClickListener {
	final aveStageView stage;

	LoginClickListener(aveStageView stage) {
		this.stage = stage;
	}

	@Override
	public void onClick(View view) {
		String appCode = stage.appCodeField.getText().toString().trim();
		stage.app.setAppCode(appCode);
		stage.showDialog(0);
		new StageDownloadTask(stage).execute(appCode);
	}
}
