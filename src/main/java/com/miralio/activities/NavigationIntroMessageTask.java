/*
 * Opens the screen named by the navigation activity's intro message, in the background behind a
 * spinner. The intro message's "introMessageScreenType" picks the activity class and the loader,
 * and "introMessageScreenID" the screen. The loaded JSON goes into the static
 * AveActivity.screenJson, which passes it on to the intent. A call-now type dials a number instead
 * of opening a screen. Missing JSON is reported on the UI thread through
 * NavigationIntroErrorRunnable.
 */
package com.miralio.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.miralio.mobi157776301872.R;

import org.json.JSONException;

class NavigationIntroMessageTask extends AsyncTask<Void, Void, Void> {

	final NavigationIntroDetailsListener listener;

	NavigationIntroMessageTask(final NavigationIntroDetailsListener listener) {
		this.listener = listener;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			// Unlike the main list, the package here is the fixed "com.miralio.activities". A type
			// with no such class ends in the ClassNotFoundException catch, and nothing opens.
			Class clazz = Class
					.forName("com.miralio.activities."
							+ listener.activity.introMessage
							.getString("introMessageScreenType"));
			Intent intent = new Intent(listener.activity.context, clazz);
			// setFlags replaces all flags with MULTIPLE_TASK, and addFlags then adds NEW_TASK,
			// which a start from a context outside an activity needs.
			intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// introMessageScreenID must be a decimal integer string, e.g. "42"; any other text is
			// caught below.
			intent.putExtra("screenId", Integer
					.parseInt(listener.activity.introMessage
							.getString("introMessageScreenID")));
			// JSON is refetched only when connected; offline nothing is loaded, so no earlier
			// screen's JSON is opened below.
			AveActivity.screenJson = null;
			// These nested ifs have no braces. The else-if chain belongs to the connection check,
			// so every loader runs only when connected.
			if (listener.activity.networkHelper
					.isConnected())
				if (listener.activity.introMessage
						.getString("introMessageScreenType").equals(
								"aveYoutubeView"))
					AveActivity.screenJson = listener.activity.helper
							.getJSONFromLight(
									listener.activity.context,
									listener.activity.introMessage
											.getString("introMessageScreenID"),
									true,
									listener.activity.networkHelper
											.isConnected(), false);
				else if (listener.activity.introMessage
						.getString("introMessageScreenType").equals(
								"aveMP3View"))
					AveActivity.screenJson = listener.activity.helper
							.getJSONFromLightForMp3(
									listener.activity.context,
									listener.activity.introMessage
											.getString("introMessageScreenID"),
									true,
									listener.activity.networkHelper
											.isConnected(), false);
				else
					AveActivity.screenJson = listener.activity.helper
							.getJSONFromLocalByID(
									listener.activity.context,
									listener.activity.introMessage
											.getString("introMessageScreenID"),
									true,
									listener.activity.networkHelper
											.isConnected(), false);
			// A null here means offline or a failed load, which leads to the error runnable below.
			if (AveActivity.screenJson != null) {
				intent.putExtra("jObj", AveActivity.screenJson.toString());
				// The type is read again from the intro message. Call-now screens dial the stored
				// number unless it is absent or the text "null".
				if (listener.activity.introMessage
						.getString("introMessageScreenType").equals(
								"aveCallNowView"))
					try {
						if (AveActivity.screenJson.getString("phoneNumber") != null
								&& !"null".equals(AveActivity.screenJson.getString("phoneNumber"))) {
							Intent callNowIntent = new Intent(
									Intent.ACTION_DIAL);
							callNowIntent.setData(Uri.parse("tel:"
									+ AveActivity.screenJson.getString("phoneNumber")));
							listener.activity.context
									.startActivity(callNowIntent);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				else {
					// The tab is made inactive and the inner step set to 1 before the screen
					// starts, as in the main list's launch path.
					listener.activity.application.setTabActive(
							listener.activity.context, false);
					listener.activity.application.setInnerStep(1);
					listener.activity.context.startActivity(intent);
				}
			} else {
				// doInBackground runs off the UI thread, so the error dialog or toast has to be
				// posted to it.
				listener.activity
						.runOnUiThread(new NavigationIntroErrorRunnable(this));
			}
		} catch (ClassNotFoundException e) {
			// Failures are only logged. onPostExecute still runs afterwards and closes the
			// spinner.
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		// Runs on the UI thread after doInBackground returns, on success and on any caught failure
		// alike.
		listener.activity.progressDialog.dismiss();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// A fresh spinner is created on each run and stored on the activity, so onPostExecute
		// dismisses this same one. It is not cancelable, so it stays up until the task ends.
		listener.activity.progressDialog = new ProgressDialog(
				listener.activity,
				R.style.ProgressTheme);
		listener.activity.progressDialog
				.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		listener.activity.progressDialog.setIndeterminate(true);
		listener.activity.progressDialog.setCancelable(false);
		listener.activity.progressDialog.show();
	}
}
