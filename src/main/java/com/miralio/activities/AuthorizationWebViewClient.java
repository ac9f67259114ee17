package com.miralio.activities;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps Twitter's pages in the sign-in WebView and catches the return to the callback.
 */
final class AuthorizationWebViewClient extends WebViewClient {
	final AuthorizationActivity host;

	AuthorizationWebViewClient(AuthorizationActivity host) {
		this.host = host;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith(AuthorizationActivity.CALLBACK_URL)) {
			String verifier = Uri.parse(url).getQueryParameter("oauth_verifier");
			if (verifier != null) {
				host.authorized(verifier);
			} else {
				// The user did not allow the app
				host.signInFailed();
			}
			return true;
		}
		return false;
	}
}
