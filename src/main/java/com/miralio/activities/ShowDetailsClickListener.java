package com.miralio.activities;

import android.content.DialogInterface;

/**
 * "Show details" of the tab menu's push or intro message: opens the screen the message names.
 */
final class ShowDetailsClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final String screenId;
    final String screenType;

    ShowDetailsClickListener(MainActivity activity, String screenId, String screenType) {
        this.activity = activity;
        this.screenId = screenId;
        this.screenType = screenType;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // A new task per click, since an AsyncTask instance runs only once.
        new ScreenLoadTask(this).execute();
    }
}
