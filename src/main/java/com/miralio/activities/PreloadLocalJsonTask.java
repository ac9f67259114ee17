/*
 * Runs the local JSON lookup for the current username on an AsyncTask background thread and
 * discards the result. SplashLoaderThread starts one per loop pass outside stage view mode.
 */
package com.miralio.activities;

import android.os.AsyncTask;

import com.miralio.MiraLioApplication;

final class PreloadLocalJsonTask extends AsyncTask<Void, Void, Void>
{
    final SplashLoaderThread loader;

    PreloadLocalJsonTask(SplashLoaderThread thread)
    {
        loader = thread;
    }

    protected final Void doInBackground(Void... params)
    {
        loader.splashActivity.jsonParser.getJSONFromLocalByID(loader.splashActivity, MiraLioApplication.getUsername(), true, loader.splashActivity.connectionDetector.isConnected(), false);
        return null;
    }
}
