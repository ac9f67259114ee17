// Stand-in for Google Play services GCM (com.google.android.gms.gcm, not served by any registry).
// The GCM service is gone: register always fails with IOException("SERVICE_NOT_AVAILABLE"),
// which the app's callers catch.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;

public class GoogleCloudMessaging {

    private GoogleCloudMessaging() {
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging();
    }

    /** Always throws: no registration id can be had. */
    public String register(String... senderIds) throws IOException {
        throw new IOException("SERVICE_NOT_AVAILABLE");
    }
}
