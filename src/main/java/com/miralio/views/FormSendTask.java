package com.miralio.views;

import android.os.AsyncTask;

import com.miralio.layouts.Forms;

final class FormSendTask extends AsyncTask<Void, Void, Integer> {
    final SendWidget widget;

    FormSendTask(SendWidget widget) {
        this.widget = widget;
    }

    // sendForm waits on the network, so it runs off the UI thread
    @Override
    protected final Integer doInBackground(Void... params) {
        return Forms.sendForm();
    }

    @Override
    protected final void onPostExecute(Integer result) {
        widget.showResult(result);
    }
}
