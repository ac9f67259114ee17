/*
 * Dialog button handler that, on any button, makes the given ListMenu run its back-press handling,
 * as if Back were pressed.
 */
package com.miralio.activities;

import android.content.DialogInterface;

final class BackPressClickListener implements DialogInterface.OnClickListener {
	BackPressClickListener(ListMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		this.menu.onBackPressed();
	}

	private final ListMenu menu;
}
