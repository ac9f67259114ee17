package com.miralio.activities;

import android.widget.Toast;

import com.miralio.mobi157776301872.R;

/**
 * Posted to the UI thread from the loader when no main JSON could be had at all; the splash then
 * closes.
 */
final class LoadFailedRunnable
    implements Runnable
{
    final SplashLoaderThread loader;

    LoadFailedRunnable(SplashLoaderThread thread)
    {
        loader = thread;
    }

    public final void run()
    {
        Toast.makeText(loader.splashActivity.getBaseContext(), loader.splashActivity.getResources().getString(R.string.please_check_your_internet_connection), Toast.LENGTH_LONG).show();
    }
}
