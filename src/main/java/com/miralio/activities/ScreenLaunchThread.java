/*
 * Background thread that opens the screen for one main-list row, the same steps
 * MainListItemClickListener takes on the UI thread. The row's position indexes the list's
 * screenIds, screenTypes and loginActiveFlags. The type picks the activity class and the JSON
 * loader. Missing JSON is reported through MainListErrorRunnable on the UI thread. The finally
 * block closes the list's progress dialog whether the thread returns early, finishes, or throws.
 */
package com.miralio.activities;

import android.content.Intent;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

class ScreenLaunchThread extends Thread {
	final ListItemClickListener host;
	final int position;

	ScreenLaunchThread(ListItemClickListener host, int position) {
		this.host = host;
		this.position = position;
	}

	public final void run() {
		Class clazz;
		JSONObject jObj;
		try {
			// A screen id of -1 marks a row with no screen, and nothing is launched for it.
			int screenId = this.host.mainList.screenIds[this.position];
			if (screenId != -1) {
				String screenType;
				screenType = this.host.mainList.screenTypes[this.position];
				clazz = null;
				try {
					// The class name is the app's activities package joined to the type with a
					// dot.
					clazz = Class.forName(this.host.mainList.application.activitiesPackage
							+ "." + screenType);
				} catch (final ClassNotFoundException e) {
					// A type this app lacks opens nothing; the finally block closes the spinner
					e.printStackTrace();
					return;
				}
				final Intent intent = new Intent(this.host.mainList, clazz);
				// MULTIPLE_TASK is set and NEW_TASK added, so both flags go with the intent.
				intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The loaders here block while the JSON loads, which this thread does off the UI
				// thread.
				if (screenType.equals("aveYoutubeView")) {
					jObj = this.host.mainList.activityHelper.getJSONFromLight(
							this.host.mainList.context,
							String.valueOf(screenId), true,
							this.host.mainList.networkHelper.isConnected(),
							false);
				} else if (screenType.equals("aveMP3View")) {
					jObj = this.host.mainList.activityHelper
							.getJSONFromLightForMp3(
									this.host.mainList.context,
									String.valueOf(screenId), true,
									this.host.mainList.networkHelper
											.isConnected(), false);
				} else {
					jObj = this.host.mainList.activityHelper
							.getJSONFromLocalByID(this.host.mainList.context,
									String.valueOf(screenId), true,
									this.host.mainList.networkHelper
											.isConnected(), false);
				}
				// Null JSON skips the launch and posts the error runnable instead.
				if (jObj != null) {
					intent.putExtra("jObj", jObj.toString());
					// Call-now rows dial the number in the JSON instead of opening an activity. A
					// missing number or the text "null" dials nothing.
					if (screenType.equals("aveCallNowView")) {
						try {
							if ((jObj.getString("phoneNumber") != null)
									&& !"null".equals(jObj.getString("phoneNumber"))) {
								Intent callNowIntent = new Intent(
										Intent.ACTION_DIAL);
								callNowIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								callNowIntent.setData(Uri.parse("tel:"
										+ jObj.getString("phoneNumber")));
								host.mainList.context
										.startActivity(callNowIntent);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						// Tab state and inner step are updated before the start, as in the item
						// click path.
						intent.putExtra("screenId", screenId);
						this.host.mainList.application.setTabActive(
								host.mainList, false);
						this.host.mainList.application.setInnerStep(1);
						// Rows that need login open UserLogin while no user is logged in. The
						// intended screen type goes with them as an extra.
						if (host.mainList.loginActiveFlags[position]
								&& !host.mainList.application
										.getUserLoginStatus()) {
							intent.putExtra("screenType", screenType);
							intent.setClass(host.mainList.context,
									UserLogin.class);
						}
						host.mainList.startActivity(intent);
					}
				} else {
					// Dialogs and toasts must be shown on the UI thread, so the error runnable is
					// posted there.
					host.mainList.runOnUiThread(new MainListErrorRunnable(
							this));
				}
			}

		} finally {
			// The null check covers a list whose progress dialog was never created. The isShowing
			// check skips a dialog that is already gone.
			if (host.mainList.progressDialog != null
					&& this.host.mainList.progressDialog.isShowing()) {
				host.mainList.progressDialog.dismiss();
			}
		}

	}
}
