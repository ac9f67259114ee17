package com.miralio.fragments;

import android.view.KeyEvent;
import android.view.View;

/**
 * Back key on the sign-in screen: it first walks back through the login pages (sign-up and
 * reset-password lead back to sign-in); with no page to go back to, the screen closes as usual.
 */
final class LoginKeyListener implements View.OnKeyListener {
	final UserLoginFragment fragment;

	LoginKeyListener(UserLoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && fragment.webView.canGoBack()) {
			fragment.webView.goBack();
			return true;
		}
		return false;
	}
}
