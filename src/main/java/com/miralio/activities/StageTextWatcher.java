/*
 * Keeps the stage screen's Login button in step with the app code field, checking the whole text
 * again after each edit; the two earlier callbacks stay empty.
 */
package com.miralio.activities;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Stage screen: Login can be pressed only while an app code is entered.
 */
final class StageTextWatcher implements TextWatcher {
	final aveStageView stage;
	final Context context;

	StageTextWatcher(aveStageView stage, Context context) {
		this.stage = stage;
		this.context = context;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Trimming first means a code of only spaces, such as "  ", leaves Login disabled.
		stage.loginButton.setEnabled(s.toString().trim().length() > 0);
	}
}
