/*
 * Sets up and loads the splash screen's interstitial ad on the UI thread. SplashLoaderThread posts
 * it there along with the screen intent it picked. The ad unit ID comes from the application, and
 * a SplashAdListener is given this runnable.
 */
package com.miralio.activities;

import android.content.Intent;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

final class AdLoadRunnable
    implements Runnable
{
    final Intent launchIntent;
    final SplashLoaderThread loader;

    AdLoadRunnable(SplashLoaderThread thread, Intent intent)
    {
        loader = thread;
        launchIntent = intent;
    }

    public final void run()
    {
        loader.splashActivity.interstitialAd = new InterstitialAd(loader.splashActivity.context);
        loader.splashActivity.interstitialAd.setAdUnitId(loader.splashActivity.application.getAddUnitID());
        loader.splashActivity.interstitialAd.setAdListener(new SplashAdListener(this));
        loader.splashActivity.interstitialAd.loadAd((new AdRequest.Builder()).build());
    }
}
