package com.miralio.activities;

import android.content.DialogInterface;

class IntroConnectionErrorOkListener implements DialogInterface.OnClickListener {
	final IntroConnectionErrorRunnable2 errorRunnable;

	IntroConnectionErrorOkListener(IntroConnectionErrorRunnable2 errorRunnable) {
		this.errorRunnable = errorRunnable;
	}

	/**
	 * No extra action; the Close click itself dismisses the dialog.
	 */
	public final void onClick(final DialogInterface dialog, final int which) {

	}
}
