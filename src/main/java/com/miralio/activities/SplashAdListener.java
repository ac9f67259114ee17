package com.miralio.activities;

import com.google.android.gms.ads.AdListener;

/**
 * The splash's interstitial: shown once loaded; when it is closed, or could not be loaded, the
 * first screen starts and the splash closes.
 */
final class SplashAdListener extends AdListener
{
    final AdLoadRunnable runnable;

    SplashAdListener(AdLoadRunnable runnable)
    {
        this.runnable = runnable;
    }

    @Override
    public final void onAdLoaded()
    {
        runnable.loader.splashActivity.interstitialAd.show();
    }

    @Override
    public final void onAdClosed()
    {
        runnable.loader.splashActivity.startActivity(runnable.launchIntent);
        runnable.loader.splashActivity.finish();
    }

    @Override
    public final void onAdFailedToLoad(int errorCode)
    {
        onAdClosed();
    }
}
