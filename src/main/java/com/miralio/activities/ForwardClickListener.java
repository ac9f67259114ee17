package com.miralio.activities;

import android.view.View;
import android.widget.Toast;

import com.miralio.mobi157776301872.R;

/**
 * Next track, wrapping from the last to the first; with no track chosen yet (-1), the first.
 */
final class ForwardClickListener implements View.OnClickListener {
	final aveMP3View view;

	ForwardClickListener(aveMP3View view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		if (!view.hasTableItems) {
			Toast.makeText(view, view.getResources().getString(R.string.empty_mp3_list), Toast.LENGTH_LONG).show();
		} else {
			view.currentIndex = (view.currentIndex + 1) % view.fileUrls.length;
			view.playState = MP_State.Stopped;
			view.progressDialog.show();
			new TrackPlayThread(view).start();
		}
	}
}
