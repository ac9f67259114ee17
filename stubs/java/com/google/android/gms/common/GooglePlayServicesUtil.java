// Stand-in for Google Play services (com.google.android.gms.common, not served by any registry).
// The device answers as one with Play services (SUCCESS), as the GCM stand-in registers; only a
// test's own call to setAvailability makes them missing, and the error dialog is then a plain
// AlertDialog saying so.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class GooglePlayServicesUtil {

    private static int availability = ConnectionResult.SUCCESS;

    private GooglePlayServicesUtil() {
    }

    /** For tests: the status that the device answers from now on. */
    public static void setAvailability(int status) {
        availability = status;
    }

    /** SUCCESS, unless a test said otherwise. */
    public static int isGooglePlayServicesAvailable(Context context) {
        return availability;
    }

    /** True only for SERVICE_MISSING. */
    public static boolean isUserRecoverableError(int errorCode) {
        return errorCode == ConnectionResult.SERVICE_MISSING;
    }

    /** A plain dialog telling that Google Play services are missing, with an OK button. */
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setTitle("Google Play services")
                .setMessage("Google Play services are missing on this device.")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
