/*
 * Dialog button handler that passes any click, whichever button was pressed, to the sliding menu's
 * onBackPressed.
 */
package com.miralio.activities;

import android.content.DialogInterface;

final class BackPressDialogListener implements DialogInterface.OnClickListener {
	
	final SlidingMenu menu;

	BackPressDialogListener(SlidingMenu that) { 
		super();
		this.menu = that; 
	}

	public final void onClick(DialogInterface dialog, int which) {
		menu.onBackPressed();
	}
}
