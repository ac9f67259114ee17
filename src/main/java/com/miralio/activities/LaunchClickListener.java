/*
 * Click handler that holds an AveActivity, a host activity, an intent and a context. On every
 * click it builds and executes a new LaunchTask, passing it this listener.
 */
package com.miralio.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

final class LaunchClickListener
    implements View.OnClickListener
{
    final AveActivity activity;
    final Activity hostActivity;
    final Intent intent;
    final Context context;

    public final void onClick(View view)
    {
        new LaunchTask(this).execute();
    }

    LaunchClickListener(AveActivity aveActivity, Activity host, Intent launchIntent, Context launchContext)
    {
        activity = aveActivity;
        hostActivity = host;
        intent = launchIntent;
        context = launchContext;
    }
}
