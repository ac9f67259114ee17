// Stand-in for the Google Mobile Ads SDK, old API (com.google.android.gms.ads, not served by any
// registry). A banner view that stays empty: no ad server can be had, so no ad is ever filled.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /** Never fills: the banner stays empty. */
    public void loadAd(AdRequest request) {
    }
}
