package com.miralio.activities;

import android.view.View;

import com.miralio.adapters.CoverAdapterView;
import com.miralio.adapters.OnCoverItemClickListener;

/**
 * Tap on the centre cover: the spinner shows while CoverLaunchTask loads and opens the cover's
 * screen.
 */
class CoverItemClickListener implements OnCoverItemClickListener {
	final aveCoverView coverView;

	CoverItemClickListener(aveCoverView coverView) {
		this.coverView = coverView;
	}

	@Override
	public void onItemClick(CoverAdapterView<?> parent, View view, int position, long id) {
		coverView.progressDialog.show();
		new CoverLaunchTask(coverView, coverView.coverItems.optJSONObject(coverView.itemIndexes[position])).execute();
	}
}
