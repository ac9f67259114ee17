/*
 * Registers the device for push messages off the UI thread. It then stores the registration id and
 * reports it to the analytics service. It runs only when the network helper reports a connection.
 * Each try calls GCMRegistrar and GoogleCloudMessaging with the project_id resource. Up to five
 * tries are made.
 */
package com.miralio.activities;

import android.os.AsyncTask;

import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.miralio.MiraLioApplication;
import com.miralio.mobi157776301872.R;
import com.miralio.util.AveAnalyticsHelper;

import java.io.IOException;

class PushRegistrationTask extends AsyncTask {
	final aveNavigationActivity activity;

	PushRegistrationTask(final aveNavigationActivity activity) {
		this.activity = activity;
	}

	protected final String doInBackground(final Object... params) {

		// Counts only IOException failures. Success sets attempts to 5 to leave the loop.
		int attempts = 0;
		String errorMsg = "";
		if (activity.networkHelper
				.isConnected()) {

			// Retries follow one another at once, with no delay. Three IO failures and then a
			// success give four tries in all.
			while (attempts < 5) {
				try {

				/* GOOGLE PUSH REGISTRATION */
					if (activity.gcm == null) {
						activity.gcm = GoogleCloudMessaging
								.getInstance(activity.context);
					}
					GCMRegistrar
							.register(activity.context, activity.getString(R.string.project_id));
					activity.registrationId = activity.gcm.register(activity
							.getString(R.string.project_id));

					errorMsg = "Device registered, registration id=" + activity.registrationId;
					attempts = 5;

					// The id is stored through the application and then sent to the analytics
					// SessionStart endpoint with the device, version, language, location and model
					// details.
					activity.application.setRegistrationId(activity.context,
							activity.registrationId);
					AveAnalyticsHelper.register(
							activity.context,
							activity.getResources().getString(R.string.miralio_username),
							MiraLioApplication
									.getStoredDeviceId(),
							activity.osVersion,
							Integer.toString(MiraLioApplication
									.getAppVersion(activity.context)),
							MiraLioApplication.getDeviceLang(),
							activity.application.getLatitude(), activity.application.getLongitude(),
							activity.deviceModel,
							activity.registrationId,
							"https://analytics.example/AveAnalytics/SessionStart");

				} catch (final IOException e) {
					// An IO failure counts as one attempt; the next one follows.
					attempts++;
					// After five failed tries, the last IOException message is what gets returned.
					try {
						errorMsg = e.getMessage();
					} catch (final Exception el) {
						break;
					}
				} catch (final Exception e) {
					// Any other exception stops the retries, leaving errorMsg as it was.
					break;
				}
			}

		}
		// Returns "" when offline, the success text with the id, or the last IO error message.
		return errorMsg;
	}
}
