package com.miralio.activities;

import android.view.View;
import android.widget.Toast;

import com.miralio.mobi157776301872.R;

/**
 * Previous track, wrapping from the first to the last, which also plays when no track is chosen.
 */
final class PreviousClickListener implements View.OnClickListener {
	final aveMP3View view;

	PreviousClickListener(aveMP3View view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		if (!view.hasTableItems) {
			Toast.makeText(view, view.getResources().getString(R.string.empty_mp3_list), Toast.LENGTH_LONG).show();
		} else {
			view.currentIndex = (view.currentIndex > 0 ? view.currentIndex : view.fileUrls.length) - 1;
			view.playState = MP_State.Stopped;
			view.progressDialog.show();
			new TrackPlayThread(view).start();
		}
	}
}
