package com.miralio.activities;

import android.media.MediaPlayer;
import android.widget.Toast;

import com.miralio.mobi157776301872.R;

/**
 * The stream cannot be played: a toast asks to check the link and the screen closes. Returning
 * true keeps the VideoView from showing its own error dialog.
 */
final class VideoErrorListener implements MediaPlayer.OnErrorListener {
	final aveFullScreenVideo video;

	VideoErrorListener(aveFullScreenVideo video) {
		this.video = video;
	}

	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		Toast.makeText(video, video.getResources().getString(R.string.please_check_your_stream_link), Toast.LENGTH_LONG).show();
		video.finish();
		return true;
	}
}
