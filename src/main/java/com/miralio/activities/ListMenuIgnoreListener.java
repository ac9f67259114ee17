/*
 * Button handler for a ListMenu dialog whose click runs no code, leaving the dialog to close on
 * its own.
 */
package com.miralio.activities;

import android.content.DialogInterface;

final class ListMenuIgnoreListener implements DialogInterface.OnClickListener {
	ListMenuIgnoreListener(ListMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
	}

	private final ListMenu menu;
}
