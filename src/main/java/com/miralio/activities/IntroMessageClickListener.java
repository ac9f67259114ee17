/*
 * Dialog button listener that, when clicked, starts an IntroMessageTask to open the screen named
 * by the menu's intro message.
 */
package com.miralio.activities;

import android.content.DialogInterface;

final class IntroMessageClickListener implements DialogInterface.OnClickListener {
    final SlidingMenu menu;

    IntroMessageClickListener(SlidingMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new IntroMessageTask(this).execute();
    }
}
