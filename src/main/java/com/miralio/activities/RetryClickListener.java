/*
 * Dialog button handler that starts a new OpenScreenTask on each click, so every retry reloads the
 * pushed screen.
 */
package com.miralio.activities;

import android.content.DialogInterface;

final class RetryClickListener implements DialogInterface.OnClickListener {
	RetryClickListener(ListMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
        new OpenScreenTask(this).execute();
	}

	final ListMenu menu;
}
