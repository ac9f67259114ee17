// Stand-in for Google Play services GCM (com.google.android.gms.gcm, not served by any registry).
// The GCM service is gone: register gives a registration id made up once for this app instance,
// the same on every call, as the service gave one id per app and sender.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    private static String registrationId;

    private GoogleCloudMessaging() {
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging();
    }

    /** The made-up registration id of this app instance; the service's IOException never comes. */
    public synchronized String register(String... senderIds) throws IOException {
        if (registrationId == null) {
            registrationId = "stub-" + UUID.randomUUID();
        }
        return registrationId;
    }
}
