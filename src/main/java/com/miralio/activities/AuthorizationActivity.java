package com.miralio.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Toast;

import com.miralio.mobi157776301872.R;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.RequestToken;

/**
 * Twitter sign-in. Gets a request token, shows Twitter's authorization page, and when the page
 * returns to the callback trades its verifier for the access token, which the application keeps.
 */
public class AuthorizationActivity extends AveActivity {
	static final String CALLBACK_URL = "http://www.app.example/twitter-callback";
	WebView webView;
	Twitter twitter;
	RequestToken requestToken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		setContentView(webView);
		twitter = new TwitterFactory().getInstance();
		try {
			requestToken = twitter.getOAuthRequestToken(CALLBACK_URL);
			webView.setWebViewClient(new AuthorizationWebViewClient(this));
			webView.loadUrl(requestToken.getAuthorizationURL());
		} catch (TwitterException e) {
			signInFailed();
		}
	}

	// The authorization page came back with the verifier
	void authorized(String verifier) {
		try {
			app.setTwitterAccessToken(twitter.getOAuthAccessToken(requestToken, verifier));
			finish();
		} catch (TwitterException e) {
			signInFailed();
		}
	}

	void signInFailed() {
		Toast.makeText(this, R.string.twitter_sign_in_failed, Toast.LENGTH_SHORT).show();
		finish();
	}
}
