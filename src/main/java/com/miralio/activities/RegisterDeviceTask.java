/*
 * Registers the device for push messages on a background thread, retrying up to five times while
 * the network helper reports a connection. On success it stores the registration id in
 * MainActivity's static field and in preferences, then reports that id with device, app and
 * location details through AveAnalyticsHelper. doInBackground returns a status string: the success
 * text, the last IOException message, or an empty string when offline.
 */
package com.miralio.activities;

import android.os.AsyncTask;

import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.miralio.MiraLioApplication;
import com.miralio.mobi157776301872.R;
import com.miralio.util.AveAnalyticsHelper;

import java.io.IOException;

final class RegisterDeviceTask extends AsyncTask
{

    RegisterDeviceTask(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    protected final String doInBackground(Object params[])
    {
        int attempts = 0;
        String result = "";
        if(activity.networkHelper.isConnected())
        {
            // Ends after a successful registration or five failed attempts
            while(attempts < 5)
            {
                try
                {
                    // The client is created once and kept on the activity, so later attempts and
                    // later tasks reuse it.
                    if(activity.gcm == null)
                        activity.gcm = GoogleCloudMessaging.getInstance(activity.appContext);
                    GCMRegistrar.register(activity.appContext, activity.getString(R.string.project_id));
                    // Both registrars use the same project id resource, but only the id returned
                    // by the GoogleCloudMessaging call is kept.
                    MainActivity.registrationId = activity.gcm.register(activity.getString(R.string.project_id));
                    attempts = 5;
                    result = "Device registered, registration id=" + MainActivity.registrationId;
                    // Reached only when registration returned without an IOException. Other
                    // exception types are not caught and propagate out of doInBackground.
                    activity.prefsHelper.setRegistrationId(activity.appContext, MainActivity.registrationId);
                    AveAnalyticsHelper.register(activity.appContext, activity.getResources().getString(R.string.miralio_username), MiraLioApplication.getDeviceIdentifier(), MainActivity.osVersion, Integer.toString(MiraLioApplication.getAppVersion(activity.appContext)), MiraLioApplication.getDeviceLang(), activity.prefsHelper.getLatitude(), activity.prefsHelper.getLongitude(), MainActivity.deviceModel, MainActivity.registrationId, "https://analytics.example/Analytics/SessionStart");
                    attempts = 5;
                }
                catch(IOException e)
                {
                    attempts++;
                    // The last attempt's message, null too, is returned.
                    result = e.getMessage();
                }
            }
        }
        // Stays the empty string when the network check fails, since no attempt is made then.
        return result;
    }

    final MainActivity activity;
}
