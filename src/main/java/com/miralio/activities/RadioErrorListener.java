package com.miralio.activities;

import android.media.MediaPlayer;
import android.widget.Toast;

import com.miralio.mobi157776301872.R;

/**
 * The stream cannot be played: the spinner goes, the play button stops taking clicks and a toast
 * asks to check the link. Returning true keeps the player from calling its completion listener.
 */
final class RadioErrorListener implements MediaPlayer.OnErrorListener {
	final aveRadioBroadcastView view;

	RadioErrorListener(aveRadioBroadcastView view) {
		this.view = view;
	}

	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		view.progressDialog.dismiss();
		view.playButton.setClickable(false);
		Toast.makeText(view, view.getResources().getString(R.string.please_check_your_stream_link), Toast.LENGTH_LONG).show();
		return true;
	}
}
