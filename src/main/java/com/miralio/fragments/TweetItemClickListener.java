package com.miralio.fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

/**
 * Tap on a tweet: the tweet opens on Twitter. Row i is tweetIds[i].
 */
final class TweetItemClickListener implements AdapterView.OnItemClickListener {
	final aveTweetViewFragment host;

	TweetItemClickListener(aveTweetViewFragment host) {
		this.host = host;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		host.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://twitter.com/" + host.userName + "/status/" + host.tweetIds[position])));
	}
}
