/*
 * Shows a blocking spinner on the host activity, loads the JSON off the UI thread, then finishes
 * the host and starts the listener's intent again with the fresh JSON put in.
 */
package com.miralio.activities;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.miralio.MiraLioApplication;
import com.miralio.helpers.JsonCacheLoader;
import com.miralio.mobi157776301872.R;

import org.json.JSONObject;

/**
 * Refresh button's task: fetches the screen's JSON again (the main JSON for a menu) and starts the
 * screen anew with it.
 */
final class LaunchTask extends AsyncTask<Void, Void, JSONObject> {
	final LaunchClickListener listener;
	private ProgressDialog progressDialog;

	LaunchTask(LaunchClickListener listener) {
		this.listener = listener;
	}

	/**
	 * A screen intent carries jObj, and a menu intent carries localObj instead.
	 */
	private boolean isScreen() {
		return listener.intent.hasExtra("jObj");
	}

	@Override
	protected void onPreExecute() {
		progressDialog = ProgressDialog.show(listener.hostActivity, null,
				listener.hostActivity.getString(R.string.loading), true, false);
	}

	@Override
	protected JSONObject doInBackground(Void... params) {
		// A screen reloads by its numeric id (-1 when the extra is missing); a menu reloads the
		// main JSON keyed by the username.
		String id = isScreen() ? String.valueOf(listener.intent.getIntExtra("screenId", -1))
				: MiraLioApplication.getUsername();
		return new JsonCacheLoader().getJSONFromLocalByID(listener.context, id, false,
				listener.activity.networkHelper.isConnected(), false);
	}

	@Override
	protected void onPostExecute(JSONObject json) {
		progressDialog.dismiss();
		// On a failed load the old extra stays, so the activity restarts with its previous
		// content.
		if (json != null) {
			listener.intent.putExtra(isScreen() ? "jObj" : "localObj", json.toString());
		}
		// The host is finished first, so the old copy is not left on the back stack under the
		// restarted one.
		listener.hostActivity.finish();
		listener.context.startActivity(listener.intent);
	}
}
