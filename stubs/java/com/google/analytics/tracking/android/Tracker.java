// Stand-in for Google Analytics v2 (com.google.analytics.tracking.android, not served by any
// registry). The analytics service cannot be had: sendView only logs the screen name.
package com.google.analytics.tracking.android;

import android.util.Log;

public class Tracker {

    private final String trackingId;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    /** Only logs the screen name; nothing is sent. */
    public void sendView(String screenName) {
        Log.i("Tracker", trackingId + " sendView: " + screenName);
    }
}
