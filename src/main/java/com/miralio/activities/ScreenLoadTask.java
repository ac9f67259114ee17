/*
 * ShowDetailsClickListener creates one task per click; the task reads screenType and screenId from
 * that listener and uses the MainActivity's jsonLoader, networkHelper and prefsHelper. Unlike the
 * navigation tasks, the outcome is handled inside doInBackground: the error dialog goes through
 * runOnUiThread, while startActivity is called directly from the worker thread. onPreExecute shows
 * loadingDialog and onPostExecute dismisses it.
 */
package com.miralio.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.miralio.MiraLioApplication;

import org.json.JSONObject;

/**
 * Loads the screen a message names behind the tab menu's loading dialog and opens it, or dials a
 * call-now screen's number. Without its JSON the connection error shows.
 */
final class ScreenLoadTask extends AsyncTask<Void, Void, Void> {
    final ShowDetailsClickListener parent;

    ScreenLoadTask(ShowDetailsClickListener parent) {
        this.parent = parent;
    }

    @Override
    protected void onPreExecute() {
        parent.activity.loadingDialog.show();
    }

    @Override
    protected Void doInBackground(Void... params) {
        MainActivity activity = parent.activity;
        // YouTube and MP3 screens have their own loaders; every other type uses the local-by-ID
        // loader.
        JSONObject json;
        if (parent.screenType.equals("aveYoutubeView"))
            json = activity.jsonLoader.getJSONFromLight(activity, parent.screenId, true, activity.networkHelper.isConnected(), false);
        else if (parent.screenType.equals("aveMP3View"))
            json = activity.jsonLoader.getJSONFromLightForMp3(activity, parent.screenId, true, activity.networkHelper.isConnected(), false);
        else
            json = activity.jsonLoader.getJSONFromLocalByID(activity, parent.screenId, true, activity.networkHelper.isConnected(), false);
        if (json == null) {
            // The runnable also dismisses loadingDialog, which onPostExecute then dismisses again.
            activity.runOnUiThread(new ScreenLoadErrorRunnable(this));
        } else if (parent.screenType.equals("aveCallNowView")) {
            // optString does not throw when phoneNumber is absent.
            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + json.optString("phoneNumber"))));
        } else {
            Intent intent = new Intent().setClassName(activity, MiraLioApplication.screenPackage + "." + parent.screenType);
            // screenId must be a decimal integer string, e.g. "42" becomes the int 42; any other
            // text throws here.
            intent.putExtra("screenId", Integer.parseInt(parent.screenId));
            intent.putExtra("jObj", json.toString());
            // The screen opens over the tabs
            activity.prefsHelper.setTabActive(activity, false);
            activity.prefsHelper.setInnerStep(1);
            activity.startActivity(intent);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Reached after the error runnable as well as after a started screen.
        parent.activity.loadingDialog.dismiss();
    }
}
