/*
 * Copies the splash activity's progress counter into its progress bar; the loader posts it through
 * the activity's handler.
 */
package com.miralio.activities;

final class ProgressUpdateRunnable
    implements Runnable
{
    final SplashLoaderThread loader;

    ProgressUpdateRunnable(SplashLoaderThread thread)
    {
        loader = thread;
    }

    public final void run()
    {
        loader.splashActivity.progressBar.setProgress(loader.splashActivity.progress);
    }
}
