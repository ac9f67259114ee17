package com.miralio.activities;

import android.content.DialogInterface;

/**
 * Second dialog button that also runs the menu's back handling.
 */
final class BackPressDialogListenerAlt implements DialogInterface.OnClickListener {
	
	final SlidingMenu menu;

	BackPressDialogListenerAlt(SlidingMenu that) { 
		super();
		this.menu = that; 
	}

	public final void onClick(DialogInterface dialog, int which) {
		menu.onBackPressed();
	}
}
