/*
 * Placeholder screen showing the under-construction layout and marking its tab active or inactive
 * by the app's inner step. Back sets the inner step to -1 before leaving.
 */
package com.miralio.activities;

import android.os.Bundle;

import com.miralio.MiraLioApplication;
import com.miralio.mobi157776301872.R;

public class aveWeatherView extends AveActivity {

	private MiraLioApplication app;

	@Override
	public void onBackPressed() {
		app.setInnerStep(-1);
		super.onBackPressed();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.under_construction);
		app = (MiraLioApplication) getApplication();
	}

	@Override
	public void onResume() {
		// Inner step 0 marks this screen's tab active and any other step marks it inactive, before
		// the parent's onResume runs.
		if (MiraLioApplication.getInnerStep() == 0) {
			app.setTabActive(aveWeatherView.this, true);
		} else {
			app.setTabActive(aveWeatherView.this, false);
		}
		super.onResume();
	}

}
