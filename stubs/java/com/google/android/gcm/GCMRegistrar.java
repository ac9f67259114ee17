// Stand-in for the GCM client jar (com.google.android.gcm, not served by any registry).
// GCM no longer exists: no registration id can be had, so every call here does nothing.
package com.google.android.gcm;

import android.content.Context;

public final class GCMRegistrar {

    private GCMRegistrar() {
    }

    /** Does nothing: the GCM service is gone and no registration id can be had. */
    public static void register(Context context, String... senderIds) {
    }

    /** Does nothing. */
    public static void checkDevice(Context context) {
    }

    /** Does nothing. */
    public static void checkManifest(Context context) {
    }

    /** Does nothing. */
    public static void onDestroy(Context context) {
    }
}
