/*
 * Opens the screen behind a tapped cover. The constructor reads the cover's id, type and login
 * flag; doInBackground fetches the screen JSON through JsonCacheLoader; onPostExecute, on the UI
 * thread, hides the spinner and routes the result. A null result shows a retry dialog when the
 * device is online and a connection toast when it is not.
 */
package com.miralio.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.miralio.MiraLioApplication;
import com.miralio.helpers.JsonCacheLoader;
import com.miralio.mobi157776301872.R;

import org.json.JSONObject;

/**
 * Loads a cover's screen JSON off the UI thread, then opens the dialer for a call-now screen, the
 * screen itself, or UserLogin when the screen is protected and the user is logged out.
 */
final class CoverLaunchTask extends AsyncTask<Void, Void, JSONObject> {
	final aveCoverView coverView;
	final String screenId;
	final String screenType;
	final boolean loginActive;

	CoverLaunchTask(aveCoverView coverView, JSONObject item) {
		this.coverView = coverView;
		this.screenId = item.optString("accountScreenID");
		this.screenType = item.optString("screenType");
		// parseBoolean is true only for "true" in any letter case, so a missing flag leaves the
		// screen unprotected.
		this.loginActive = Boolean.parseBoolean(item.optString("isLoginActive"));
	}

	@Override
	protected JSONObject doInBackground(Void... params) {
		JsonCacheLoader loader = new JsonCacheLoader();
		// Connectivity is read once here and passed to the loader.
		boolean online = coverView.networkHelper.isConnected();
		// YouTube and MP3 screens have their own loaders; all other types load by ID.
		if (screenType.equals("aveYoutubeView")) {
			return loader.getJSONFromLight(coverView, screenId, true, online, false);
		} else if (screenType.equals("aveMP3View")) {
			return loader.getJSONFromLightForMp3(coverView, screenId, true, online, false);
		}
		return loader.getJSONFromLocalByID(coverView, screenId, true, online, false);
	}

	@Override
	protected void onPostExecute(JSONObject jObj) {
		coverView.progressDialog.dismiss();
		if (jObj == null) {
			if (coverView.networkHelper.isConnected()) {
				new AlertDialog.Builder(coverView, AlertDialog.THEME_HOLO_DARK)
						.setTitle(R.string.connection_error)
						.setCancelable(false)
						.setMessage(R.string.please_try_again_later)
						.setPositiveButton(R.string.close, null).show();
			} else {
				Toast.makeText(coverView, R.string.please_check_your_internet_connection, Toast.LENGTH_SHORT).show();
			}
		} else if (screenType.equals("aveCallNowView")) {
			coverView.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + jObj.optString("phoneNumber"))));
		} else {
			// The class is named from the package, a dot and the screen type, for example
			// com.miralio.activities.aveYoutubeView.
			Intent intent = new Intent().setClassName(coverView, coverView.app.activitiesPackage + "." + screenType);
			intent.putExtra("jObj", jObj.toString());
			// parseInt throws NumberFormatException when the cover has no numeric accountScreenID.
			intent.putExtra("screenId", Integer.parseInt(screenId));
			coverView.app.setTabActive(coverView, false);
			coverView.app.setInnerStep(1);
			// A protected screen reached while logged out goes to UserLogin instead, with its
			// JSON, id and type in the same intent.
			if (loginActive && !MiraLioApplication.getUserLoginStatus()) {
				intent.putExtra("screenType", screenType);
				intent.setClass(coverView, UserLogin.class);
			}
			coverView.startActivity(intent);
		}
	}
}
