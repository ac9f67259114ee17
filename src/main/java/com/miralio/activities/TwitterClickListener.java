/*
 * Opens the address in the twitter_url string resource through an ACTION_VIEW intent, so a browser
 * or a Twitter app shows it while the stage screen stays beneath.
 */
package com.miralio.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.miralio.mobi157776301872.R;

/**
 * Stage screen: the publisher's Twitter page opens.
 */
final class TwitterClickListener implements View.OnClickListener {
	final aveStageView stage;

	TwitterClickListener(aveStageView stage) {
		this.stage = stage;
	}

	@Override
	public void onClick(View view) {
		stage.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(stage.getString(R.string.twitter_url))));
	}
}
