/*
 * Dialog click listener that holds the sliding menu and takes no action when clicked.
 */
package com.miralio.activities;

import android.content.DialogInterface;

final class SlidingMenuCancelListener implements DialogInterface.OnClickListener {
    final SlidingMenu menu;

    SlidingMenuCancelListener(SlidingMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
