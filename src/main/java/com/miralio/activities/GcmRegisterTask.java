/*
 * Registers the device for push messages in the background and, on success, saves the registration
 * id and reports a session start to analytics, returning a status text.
 */
package com.miralio.activities;

import android.os.AsyncTask;

import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.miralio.MiraLioApplication;
import com.miralio.mobi157776301872.R;
import com.miralio.util.AveAnalyticsHelper;

import java.io.IOException;

final class GcmRegisterTask extends AsyncTask<Object, String, String> {
	GcmRegisterTask(ListMenu menu) {
		this.menu = menu;
	}

	@Override
	protected final String doInBackground(Object... params) {
		// Returned unchanged when offline, so the caller then gets an empty string.
		String result = "";

		if (this.menu.networkHelper.isConnected()) {
			// up to five attempts; a registration ends them
			for (int i = 0; i < 5; ++i) {
				try {
					// The messaging client is created once and kept on the menu, so later attempts
					// reuse it.
					if (menu.gcm == null)
						menu.gcm = GoogleCloudMessaging.getInstance(
								menu.context);

					GCMRegistrar.register(menu.context,
							menu.getString(R.string.project_id));
					ListMenu.registrationId = menu.gcm.register(menu
							.getString(R.string.project_id));

					// Set before the steps below, so even if one of them throws IOException the
					// loop still ends: the catch runs and ++i makes it 6. For example, a failing
					// first attempt and a succeeding second return the success text with the id.
					i = 5;
					result = "Device registered, registration id="
							+ ListMenu.registrationId;

					menu.application.setRegistrationId(menu.context, ListMenu.registrationId);

					// report session start
					String userName = menu.getResources().getString(
							R.string.miralio_username);

					String deviceId = MiraLioApplication.getStoredDeviceId(); // android
					// device id
					String osVersion = ListMenu.osVersion;
					String appVersion = Integer.toString(
							MiraLioApplication.getAppVersion(menu.context));
					String deviceLanguage = MiraLioApplication.getDeviceLang();
					String deviceLatitude = menu.application.getLatitude();
					String deviceLongitude = menu.application.getLongitude();
					String deviceModel = ListMenu.deviceModel;
					String pushToken = ListMenu.registrationId;
					AveAnalyticsHelper.register(menu.context,
							userName, deviceId, osVersion,
							appVersion, deviceLanguage,
							deviceLatitude, deviceLongitude, deviceModel,
							pushToken, "https://analytics.example/AveAnalytics/SessionStart");
				} catch (IOException e) {
					// The next attempt follows; the last one's message is returned.
					result = e.getMessage();
				}
			}
		}

		return result;
	}

	private final ListMenu menu;
}
