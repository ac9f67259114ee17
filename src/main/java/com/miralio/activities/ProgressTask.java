/*
 * Shows the menu's progress dialog, then posts a ProgressRunnable to the UI thread from the
 * background step to select item 0, and dismisses the dialog in onPostExecute.
 */
package com.miralio.activities;

import android.os.AsyncTask;

final class ProgressTask extends AsyncTask<Void, Void, Void> {
	
	final SlidingMenu menu;

	ProgressTask(SlidingMenu that) { 
		super(); 
		this.menu = that;
	}
	protected final void onPreExecute() {
		menu.menuProgressDialog.show();
	}

	protected final Void doInBackground(Void... params) {
		menu.runOnUiThread(new ProgressRunnable(this));
		return null;
	}

	protected final void onPostExecute(Void res) {
		menu.menuProgressDialog.dismiss();
	}
}
