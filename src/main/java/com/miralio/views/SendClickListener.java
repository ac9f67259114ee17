/*
 * Starts a new FormSendTask on each tap of Send, so the form goes out off the UI thread.
 */
package com.miralio.views;

import android.view.View;

final class SendClickListener implements View.OnClickListener {
    final SendWidget widget;

    SendClickListener(SendWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void onClick(View view) {
        new FormSendTask(widget).execute();
    }
}
