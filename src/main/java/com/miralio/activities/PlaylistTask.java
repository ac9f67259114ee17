/*
 * Fetches a playlist on a background thread, then hands its first stream to the radio screen's
 * shared static MediaPlayer. doInBackground stores its reader on the view so that view.getUrls()
 * can parse it, and it returns null on any I/O failure. onPostExecute then prepares the player,
 * rejects a format the view cannot play, or sends every failure to RadioErrorListener.
 */
package com.miralio.activities;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.miralio.mobi157776301872.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.List;

/**
 * Reads the .pls playlist of aveRadioBroadcastView off the UI thread, then plays the first stream
 * it lists. A playlist that cannot be read, lists no stream or whose stream cannot be set gets the
 * screen's stream-link error.
 */
final class PlaylistTask extends AsyncTask<String, Void, List<String>> {
	final aveRadioBroadcastView view;

	PlaylistTask(aveRadioBroadcastView view) {
		this.view = view;
	}

	@Override
	protected List<String> doInBackground(String... links) {
		try {
			// Only the first link given to execute is read.
			URL url = new URL(links[0]);
			InputStream is = url.openConnection().getInputStream();
			// getUrls reads from this field, so the field must be set before that call.
			view.playlistReader = new BufferedReader(
					new InputStreamReader(is));
			return view.getUrls();
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(List<String> playlistUrls) {
		MediaPlayer mediaPlayer = aveRadioBroadcastView.mediaPlayer;
		if (playlistUrls != null && !playlistUrls.isEmpty()) {
			try {
				// Stop then reset puts the shared player back to idle, so that a new data source
				// can be set.
				mediaPlayer.stop();
				mediaPlayer.reset();
				if (view.isPlayable(Uri.parse(playlistUrls.get(0)))) {
					mediaPlayer.setDataSource(playlistUrls.get(0));
					mediaPlayer
							.setAudioStreamType(AudioManager.STREAM_MUSIC);
					// prepareAsync returns at once, so the spinner stays up here.
					mediaPlayer.prepareAsync();
				} else {
					view.progressDialog.dismiss();
					mediaPlayer.stop();
					mediaPlayer.reset();
					view.playButton.setClickable(false);
					Toast.makeText(
							view.getApplicationContext(),
							view.getResources()
									.getString(
											R.string.device_not_supporting_this_format),
							Toast.LENGTH_LONG).show();
				}
			} catch (IllegalArgumentException | IllegalStateException | IOException e) {
				// A source that cannot be set is reported like an empty or unreadable playlist,
				// with codes 0 and 0.
				new RadioErrorListener(view).onError(mediaPlayer, 0, 0);
			}

		} else {
			new RadioErrorListener(view).onError(mediaPlayer, 0, 0);
		}
	}
}
