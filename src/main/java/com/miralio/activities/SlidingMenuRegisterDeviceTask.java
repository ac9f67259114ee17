/*
 * Registers the device for cloud messaging in the background and reports the registration to the
 * analytics helper. It stores the id in SlidingMenu's static registrationId and in the
 * application. While the menu's network helper reports no connection it does nothing and returns
 * an empty message.
 */
package com.miralio.activities;

import android.os.AsyncTask;

import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.miralio.MiraLioApplication;
import com.miralio.mobi157776301872.R;

import java.io.IOException;

final class SlidingMenuRegisterDeviceTask extends AsyncTask {

	final SlidingMenu slidingMenu;

	SlidingMenuRegisterDeviceTask(SlidingMenu that) {
		super();
		this.slidingMenu = that;
	}

	protected final String doInBackground(Object... params) {
		int attempts = 0;
		String msg = "";

		if (slidingMenu.networkHelper.isConnected()) {

			// up to five attempts until the registration goes through
			while (attempts < 5) {
				try {
					if (slidingMenu.gcm == null) {
						// The messaging client is created lazily and kept on the menu, so later
						// attempts and later runs reuse it.
						slidingMenu.gcm = GoogleCloudMessaging.getInstance(slidingMenu.context);
					}

					GCMRegistrar.register(slidingMenu.context, slidingMenu.getString(R.string.project_id));
					SlidingMenu.registrationId = slidingMenu.gcm.register(slidingMenu.getString(R.string.project_id));

					// Setting attempts to 5 ends the loop once registration succeeds.
					attempts = 5;
					msg = "Device registered, registration id=" + SlidingMenu.registrationId;
					slidingMenu.miraLioApplication.setRegistrationId(slidingMenu.context,SlidingMenu.registrationId);
					com.miralio.util.AveAnalyticsHelper.register(slidingMenu.context,
							slidingMenu.getResources().getString(R.string.miralio_username),
							MiraLioApplication.getDeviceIdentifier(), SlidingMenu.osVersion,
							Integer.toString(MiraLioApplication.getAppVersion(slidingMenu.context)),
							MiraLioApplication.getDeviceLang(), slidingMenu.miraLioApplication.getLatitude(),
							slidingMenu.miraLioApplication.getLongitude(), SlidingMenu.deviceModel,
							SlidingMenu.registrationId, "https://api.example/AveAnalytics/SessionStart");
					attempts = 5;
				} catch (IOException e) {
					// An IOException from any step counts as a failed attempt; after five
					// failures, msg holds the last error message.
					++attempts;
					msg = e.getMessage();
				}
			}

			return msg;
		} else {
			return msg;
		}
	}
}
