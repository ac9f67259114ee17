/*
 * Shows the long first-run toast, with its text read from resources, through the splash activity's
 * base context. The loader posts it right after copyLocalJSONFile on a first launch.
 */
package com.miralio.activities;

import android.widget.Toast;

import com.miralio.mobi157776301872.R;

/**
 * Posted to the UI thread from the loader.
 */
final class FirstTimeToastRunnable
    implements Runnable
{
    final SplashLoaderThread loader;

    FirstTimeToastRunnable(SplashLoaderThread thread)
    {
        loader = thread;
    }

    public final void run()
    {
        Toast.makeText(loader.splashActivity.getBaseContext(), loader.splashActivity.getResources().getString(R.string.for_first_time), Toast.LENGTH_LONG).show();
    }
}
