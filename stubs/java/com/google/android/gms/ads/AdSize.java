// Stand-in for the Google Mobile Ads SDK, old API (com.google.android.gms.ads, not served by any
// registry). Banner sizes in dp.
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
