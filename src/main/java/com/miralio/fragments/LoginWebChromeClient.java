package com.miralio.fragments;

import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * Chrome client of the login pages: the page's progress drives the progress bar, and the page's
 * alerts (the servers' messages) show in the login alert, titled with the page, with its Close
 * button.
 */
final class LoginWebChromeClient extends WebChromeClient {
	final UserLoginFragment fragment;
	final ProgressBar progressBar;

	LoginWebChromeClient(UserLoginFragment fragment, ProgressBar progressBar) {
		this.fragment = fragment;
		this.progressBar = progressBar;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
	}

	@Override
	public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		fragment.dialogBuilder.setTitle(view.getTitle()).setMessage(message).show();
		// The page goes on at once; Close only dismisses the alert.
		result.confirm();
		return true;
	}
}
