package com.miralio.fragments;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.List;

/**
 * Reads the stream URLs of a .pls playlist off the UI thread (null when it cannot be read), then
 * hands them to the radio screen to play, if the screen is still shown.
 */
final class PlaylistLoadTask extends AsyncTask<String, Void, List<String>> {
	final aveRadioBroadcastViewFragment host;

	PlaylistLoadTask(aveRadioBroadcastViewFragment host) {
		this.host = host;
	}

	@Override
	protected List<String> doInBackground(String... links) {
		try {
			InputStream shoutCast = new URL(links[0]).openConnection().getInputStream();
			host.reader = new BufferedReader(new InputStreamReader(shoutCast));
			return host.getUrls();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(List<String> urls) {
		if (host.isAdded()) {
			host.playPlaylist(urls);
		}
	}
}
