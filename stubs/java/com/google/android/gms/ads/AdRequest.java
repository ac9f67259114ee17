// Stand-in for the Google Mobile Ads SDK, old API (com.google.android.gms.ads, not served by any
// registry). An empty request; no ad server can be had, so requests never fill.
package com.google.android.gms.ads;

public final class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
