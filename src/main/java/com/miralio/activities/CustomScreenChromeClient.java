package com.miralio.activities;

import android.webkit.WebChromeClient;

/**
 * Chrome client of the custom screen; the page's script dialogs and progress behave as by default.
 */
final class CustomScreenChromeClient extends WebChromeClient {
	final aveCustomScreenView screen;

	CustomScreenChromeClient(aveCustomScreenView screen) {
		this.screen = screen;
	}
}
