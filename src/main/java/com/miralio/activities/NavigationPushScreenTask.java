/*
 * NavigationPushDetailsListener creates one task per click. The constructor reads the push extras
 * once, doInBackground only picks a loader and fetches JSON, and onPostExecute does every dialog
 * and activity start on the UI thread. The task shares the activity's progressDialog field:
 * onPreExecute replaces it with a new non-cancelable spinner and onPostExecute dismisses that same
 * field.
 */
package com.miralio.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.miralio.MiraLioApplication;
import com.miralio.mobi157776301872.R;

import org.json.JSONObject;

/**
 * Opens the pushed screen (the pushScreenType and pushScreenID extras of the grid's intent) behind a
 * spinner: its JSON from the loader its type needs, then the dialer for a call-now screen, else the
 * screen; a failed load gives the connection error dialog.
 */
class NavigationPushScreenTask extends AsyncTask<Void, Void, JSONObject> {

	final NavigationPushDetailsListener listener;
	final String screenType;
	final String screenId;

	NavigationPushScreenTask(final NavigationPushDetailsListener listener) {
		this.listener = listener;
		// Both extras are read when the task is built, so the values come from the activity's
		// intent at click time.
		screenType = listener.activity.getIntent().getStringExtra("pushScreenType");
		screenId = listener.activity.getIntent().getStringExtra("pushScreenID");
	}

	@Override
	protected void onPreExecute() {
		listener.activity.progressDialog = new ProgressDialog(listener.activity, R.style.ProgressTheme);
		listener.activity.progressDialog.setIndeterminate(true);
		listener.activity.progressDialog.setCancelable(false);
		listener.activity.progressDialog.show();
	}

	@Override
	protected JSONObject doInBackground(Void... params) {
		aveNavigationActivity activity = listener.activity;
		// Connectivity is read once and passed to whichever loader is chosen.
		boolean online = activity.networkHelper.isConnected();
		if (screenType.equals("aveYoutubeView"))
			return activity.helper.getJSONFromLight(activity.context, screenId, true, online, false);
		if (screenType.equals("aveMP3View"))
			return activity.helper.getJSONFromLightForMp3(activity.context, screenId, true, online, false);
		// Any other type, aveCallNowView included, uses the local-by-ID loader.
		return activity.helper.getJSONFromLocalByID(activity.context, screenId, true, online, false);
	}

	@Override
	protected void onPostExecute(JSONObject json) {
		aveNavigationActivity activity = listener.activity;
		// The spinner is dismissed before any branch, so it never stays over the error dialog, the
		// dialer or the new screen.
		activity.progressDialog.dismiss();
		if (json == null) {
			new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_DARK)
					.setTitle(R.string.connection_error)
					.setCancelable(false)
					.setMessage(R.string.please_try_again_later)
					.setPositiveButton(R.string.close, new NavigationDialogNoopListener(activity)).show();
		} else if (screenType.equals("aveCallNowView")) {
			// optString does not throw when phoneNumber is absent, unlike getString.
			activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + json.optString("phoneNumber"))));
		} else {
			activity.application.setTabActive(activity.context, false);
			activity.application.setInnerStep(1);
			// The class is found by name, e.g. type aveHtmlView opens screenPackage +
			// ".aveHtmlView". screenId must be a decimal integer string such as "42"; any other
			// text makes parseInt throw here on the UI thread.
			activity.startActivity(new Intent().setClassName(activity, MiraLioApplication.screenPackage + "." + screenType)
					.putExtra("screenId", Integer.parseInt(screenId)).putExtra("jObj", json.toString()));
		}
	}
}
