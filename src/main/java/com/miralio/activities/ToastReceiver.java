/*
 * Broadcast receiver that shows the text in the intent's message extra as a long toast.
 */
package com.miralio.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

final class ToastReceiver extends BroadcastReceiver
{

    ToastReceiver(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        // The broadcast must carry an extras bundle; otherwise getExtras returns null and this
        // line throws.
        String message = intent.getExtras().getString("message");
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    final MainActivity activity;
}
