package com.miralio.activities;

import android.content.DialogInterface;

class IntroConnectionErrorOkListener implements DialogInterface.OnClickListener {
	final NavigationIntroErrorRunnable errorRunnable;
	private final IntroConnectionErrorRunnable parent;

	IntroConnectionErrorOkListener(NavigationIntroErrorRunnable errorRunnable) {
		this.errorRunnable = errorRunnable;
		this.parent = null;
	}

	IntroConnectionErrorOkListener(IntroConnectionErrorRunnable parent) {
		this.errorRunnable = null;
		this.parent = parent;
	}

	/**
	 * No extra action; the Close click itself dismisses the dialog.
	 * Closing the dialog is the only effect; parent is not read.
	 */
	public final void onClick(final DialogInterface dialog, final int which) {

	}
}
