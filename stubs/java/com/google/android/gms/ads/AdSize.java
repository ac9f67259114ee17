// Stand-in for the Google Mobile Ads SDK, old API (com.google.android.gms.ads, not served by any
// registry). Banner sizes in dp; SMART_BANNER is full width (-1) and auto height (-2).
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {

    private static final int FULL_WIDTH = -1;
    private static final int AUTO_HEIGHT = -2;

    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize SMART_BANNER = new AdSize(FULL_WIDTH, AUTO_HEIGHT);

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Height in pixels; SMART_BANNER uses 50dp. */
    public int getHeightInPixels(Context context) {
        int dp = height == AUTO_HEIGHT ? 50 : height;
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }
}
