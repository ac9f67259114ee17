/*
 * Opens the screen behind a tapped main-list row on the UI thread. The row position indexes the
 * list view's parallel arrays screenIds, screenTypes and loginActiveFlags. The screen type names
 * the activity class to start and picks the loader for its JSON. Call-now screens open the phone
 * dialer instead of an activity. When no JSON comes back, an ItemClickConnectionErrorRunnable
 * reports the failure.
 */
package com.miralio.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import org.json.JSONException;
import org.json.JSONObject;

class MainListItemClickListener implements AdapterView.OnItemClickListener {

	final aveMainListView listView;

	MainListItemClickListener(aveMainListView mainListView) {
		this.listView = mainListView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
	                        long id) {
		// The position must lie within screenIds; a screen id of -1 marks a row with no screen,
		// and tapping it does nothing.
		int screenId = this.listView.screenIds[position];
		if (screenId != -1) {
			String clazzName = this.listView.screenTypes[position];
			Class clazz = null;
			try {
				// The class name is the app's activities package plus the type, so type
				// "aveMP3View" loads "<activitiesPackage>.aveMP3View".
				clazz = Class.forName(this.listView.application.activitiesPackage + "." + clazzName);
			} catch (final ClassNotFoundException e) {
				// A type this app lacks opens nothing
				e.printStackTrace();
				return;
			}
			final Intent intent = new Intent(this.listView, clazz);
			// FLAG_ACTIVITY_NEW_TASK is added to the MULTIPLE_TASK flag set just before, so both
			// stay set.
			intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			JSONObject jObj = null;
			// YouTube and MP3 screens each have their own loader. Every other type is looked up by
			// id through getJSONFromLocalByID. All three calls get the current connection state.
			if (clazzName.equals("aveYoutubeView")) {
				jObj = this.listView.activityHelper.getJSONFromLight(
						this.listView.context,
						String.valueOf(screenId), true,
						this.listView.networkHelper.isConnected(),
						false);
			} else if (clazzName.equals("aveMP3View")) {
				jObj = this.listView.activityHelper
						.getJSONFromLightForMp3(
								this.listView.context,
								String.valueOf(screenId), true,
								this.listView.networkHelper
										.isConnected(), false);
			} else {
				jObj = this.listView.activityHelper
						.getJSONFromLocalByID(this.listView.context,
								String.valueOf(screenId), true,
								this.listView.networkHelper
										.isConnected(), false);
			}
			// A null result means the screen data could not be had, which takes the error branch
			// at the end.
			if (jObj != null) {
				intent.putExtra("jObj", jObj.toString());
				// A call-now screen opens no activity. It dials the phone number if the JSON has
				// one, and the text "null" counts as no number.
				if (clazzName.equals("aveCallNowView")) {
					try {
						if ((jObj.getString("phoneNumber") != null)
								&& !"null".equals(jObj.getString("phoneNumber"))) {
							Intent callNowIntent = new Intent(
									Intent.ACTION_DIAL);
							callNowIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							callNowIntent.setData(Uri.parse("tel:"
									+ jObj.getString("phoneNumber")));
							listView.context
									.startActivity(callNowIntent);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// The jObj extra is already set, so the started screen gets both its id and
					// its JSON.
					intent.putExtra("screenId", screenId);
					this.listView.application.setTabActive(
							listView, false);
					this.listView.application.setInnerStep(1);
					// A row marked as needing login redirects the same intent to UserLogin while
					// no user is logged in. The screen type goes along as an extra.
					if (listView.loginActiveFlags[position]
							&& !listView.application
							.getUserLoginStatus()) {
						intent.putExtra("screenType",
								listView.screenTypes[position]);
						intent.setClass(listView.context,
								UserLogin.class);
					}
					listView.startActivity(intent);
				}
			} else {
				// onItemClick already runs on the UI thread, so runOnUiThread runs the error
				// runnable at once.
				listView.runOnUiThread(new ItemClickConnectionErrorRunnable(this));
			}
		}
	}

}
