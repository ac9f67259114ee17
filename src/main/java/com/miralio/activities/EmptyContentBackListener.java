package com.miralio.activities;

import android.content.DialogInterface;

/**
 * OK button of the empty-content warning; it too runs the menu's back handling.
 */
final class EmptyContentBackListener implements DialogInterface.OnClickListener {
	
	final SlidingMenu menu;

	EmptyContentBackListener(SlidingMenu that) { 
		super();
		this.menu = that; 
	}

	public final void onClick(DialogInterface dialog, int which) {
		menu.onBackPressed();
	}
}
