// Stand-in for the Google Mobile Ads SDK, old API (com.google.android.gms.ads, not served by any
// registry). No ad server can be had: loadAd posts onAdFailedToLoad(ERROR_CODE_NO_FILL) to the
// listener on the main looper, and show() does nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {

    private final Context context;
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    /** Never fills: reports ERROR_CODE_NO_FILL to the listener, posted on the main looper. */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = adListener;
                if (listener != null) {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    /** Does nothing, as no ad is ever loaded. */
    public void show() {
    }
}
