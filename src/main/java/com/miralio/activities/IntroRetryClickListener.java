/*
 * Dialog button handler that starts a new OpenIntroScreenTask on each click; menu is
 * package-visible because that task reads it.
 */
package com.miralio.activities;

import android.content.DialogInterface;

final class IntroRetryClickListener implements DialogInterface.OnClickListener {
    IntroRetryClickListener(ListMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        new OpenIntroScreenTask(this).execute();
    }

    final ListMenu menu;
}
