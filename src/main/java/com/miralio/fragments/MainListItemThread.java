package com.miralio.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.miralio.MiraLioApplication;
import com.miralio.activities.UserLogin;

import org.json.JSONObject;

/**
 * Fragment twin of ScreenLaunchThread: opens the screen of one row of aveMainListViewFragment on a
 * separate thread, so JSON loading does not block the UI thread.
 */
final class MainListItemThread extends Thread {
	final MainListItemClickListener listener;
	final int position;

	MainListItemThread(MainListItemClickListener listener, int position) {
		this.listener = listener;
		this.position = position;
	}

	@Override
	public final void run() {
		aveMainListViewFragment fragment = listener.fragment;
		try {
			int screenId = fragment.screenIds[position];
			if (screenId != -1) {
				String screenType = fragment.screenTypes[position];
				Activity activity = fragment.getActivity();
				JSONObject jObj;
				// YouTube and MP3 screens use their own loaders; every other type loads by ID.
				if (screenType.equals("aveYoutubeView")) {
					jObj = fragment.activityHelper.getJSONFromLight(activity, String.valueOf(screenId), true,
							fragment.networkHelper.isConnected(), false);
				} else if (screenType.equals("aveMP3View")) {
					jObj = fragment.activityHelper.getJSONFromLightForMp3(activity, String.valueOf(screenId), true,
							fragment.networkHelper.isConnected(), false);
				} else {
					jObj = fragment.activityHelper.getJSONFromLocalByID(activity, String.valueOf(screenId), true,
							fragment.networkHelper.isConnected(), false);
				}
				if (jObj != null) {
					if (screenType.equals("aveCallNowView")) {
						// Call-now rows open the dialer instead of a screen.
						if (!jObj.isNull("phoneNumber")) {
							activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + jObj.optString("phoneNumber"))));
						}
					} else {
						Intent intent = new Intent().setClassName(activity, fragment.app.activitiesPackage + "." + screenType);
						intent.putExtra("jObj", jObj.toString());
						intent.putExtra("screenId", screenId);
						fragment.app.setTabActive(activity, false);
						fragment.app.setInnerStep(1);
						// Login-protected screens go to UserLogin when logged out, with screenType too.
						if (fragment.loginActiveFlags[position] && !MiraLioApplication.getUserLoginStatus()) {
							intent.putExtra("screenType", screenType);
							intent.setClass(activity, UserLogin.class);
						}
						activity.startActivity(intent);
					}
				} else {
					activity.runOnUiThread(new MainListErrorRunnable(this));
				}
			}
		} finally {
			// The spinner closes on every path.
			if (fragment.progressDialog.isShowing()) {
				fragment.progressDialog.dismiss();
			}
		}
	}
}
