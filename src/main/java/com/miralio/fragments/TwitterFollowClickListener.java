package com.miralio.fragments;

import android.view.MenuItem;
import android.widget.Toast;

import com.miralio.MiraLioApplication;
import com.miralio.mobi157776301872.R;

import twitter4j.TwitterException;

/**
 * "Follow" in the action bar. Without a stored access token the user signs in first
 * (AuthorizationActivity keeps the token); with one, the screen's account is followed.
 */
final class TwitterFollowClickListener implements MenuItem.OnMenuItemClickListener {
	final aveTweetViewFragment host;

	TwitterFollowClickListener(aveTweetViewFragment host) {
		this.host = host;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		host.accessToken = MiraLioApplication.getTwitterAccessToken();
		if (host.accessToken == null) {
			aveTweetViewFragment.openAuthorization(host);
			return true;
		}
		try {
			host.twitter.setOAuthAccessToken(host.accessToken);
			host.twitter.createFriendship(host.userName);
			Toast.makeText(host.getActivity(), host.getString(R.string.twitter_followed, host.userName), Toast.LENGTH_SHORT).show();
		} catch (TwitterException e) {
			Toast.makeText(host.getActivity(), host.getString(R.string.twitter_follow_failed, host.userName), Toast.LENGTH_SHORT).show();
		}
		return true;
	}
}
