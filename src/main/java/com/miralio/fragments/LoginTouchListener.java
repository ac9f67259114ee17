package com.miralio.fragments;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the sign-in page gives the WebView the focus back from the root view, so the page's
 * fields get the keyboard. The touch itself goes on to the page.
 */
final class LoginTouchListener implements View.OnTouchListener {
	final UserLoginFragment fragment;

	LoginTouchListener(UserLoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (!v.hasFocus()) {
			v.requestFocus();
		}
		return false;
	}
}
