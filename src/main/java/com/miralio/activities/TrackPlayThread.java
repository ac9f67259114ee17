package com.miralio.activities;

import android.media.AudioManager;

import java.io.IOException;

/**
 * Loads the track at currentIndex into the shared player off the UI thread, since prepare()
 * blocks until the source is ready, then starts it on the UI thread.
 */
final class TrackPlayThread extends Thread {
	final aveMP3View view;

	TrackPlayThread(aveMP3View view) {
		this.view = view;
	}

	@Override
	public final void run() {
		try {
			aveMP3View.mediaPlayer.reset();
			aveMP3View.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			aveMP3View.mediaPlayer.setDataSource(view.fileUrls[view.currentIndex]);
			aveMP3View.mediaPlayer.prepare();
			view.runOnUiThread(new TrackStartRunnable(view));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			view.progressDialog.dismiss();
		}
	}
}
