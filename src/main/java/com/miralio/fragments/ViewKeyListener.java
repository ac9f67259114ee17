package com.miralio.fragments;

import android.view.KeyEvent;
import android.view.View;

/**
 * Key listener set on aveWebViewFragment's root view in onResume: back walks the WebView's page
 * history while there is some, and is otherwise left to the activity.
 */
final class ViewKeyListener implements View.OnKeyListener {

	final aveWebViewFragment fragment;

	ViewKeyListener(aveWebViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
				&& fragment.webView.canGoBack()) {
			fragment.webView.goBack();
			return true;
		}
		return false;
	}
}
