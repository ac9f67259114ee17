/*
 * Opens the screen named in the push extras of the menu's launching intent. It follows
 * IntroMessageTask step for step. A spinner goes up, then the screen class and its intent are
 * built and the JSON is loaded into the shared AveActivity.jsonObject. The task then dials or
 * starts the screen, or posts an error alert if nothing loaded, and finally removes the spinner.
 */
package com.miralio.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.miralio.MiraLioApplication;
import com.miralio.mobi157776301872.R;

import org.json.JSONException;

//Push Screen
final class PushScreenTask extends AsyncTask<Void, Void, Void> {
    final ConfirmDialogListener listener;
    Intent intent;
    Class<?> c;

    PushScreenTask(ConfirmDialogListener listener) {
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // Screen classes are looked up under MiraLioApplication.screenPackage. A missing
            // pushScreenType extra gives a name ending in ".null", which throws
            // ClassNotFoundException.
            c = Class.forName(MiraLioApplication.screenPackage + "." + listener.menu.getIntent().getStringExtra("pushScreenType"));
            this.intent = new Intent(listener.menu.activity, c);
            this.intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            // setFlags clears any earlier flags, so NEW_TASK has to be added after it.
            this.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // pushScreenID must be a decimal integer string, so "42" gives screenId 42; any other
            // text is caught below.
            this.intent.putExtra("screenId", Integer.parseInt(listener.menu.getIntent().getStringExtra("pushScreenID")));

            // Offline nothing is loaded, so no earlier screen's JSON is opened below.
            AveActivity.jsonObject = null;
            if (listener.menu.networkHelper.isConnected()) {
                // YouTube and MP3 screens have their own loaders; every other type loads by screen
                // ID.
                if (listener.menu.getIntent().getStringExtra("pushScreenType").equals("aveYoutubeView"))
                    AveActivity.jsonObject = listener.menu.jsonLoader.getJSONFromLight(listener.menu.activity, listener.menu.getIntent().getStringExtra("pushScreenID"), true, listener.menu.networkHelper.isConnected(), false);
                else if (listener.menu.getIntent().getStringExtra("pushScreenType").equals("aveMP3View"))
                    AveActivity.jsonObject = listener.menu.jsonLoader.getJSONFromLightForMp3(listener.menu.activity, listener.menu.getIntent().getStringExtra("pushScreenID"), true, listener.menu.networkHelper.isConnected(), false);
                else
                    AveActivity.jsonObject = listener.menu.jsonLoader.getJSONFromLocalByID(listener.menu.activity, listener.menu.getIntent().getStringExtra("pushScreenID"), true, listener.menu.networkHelper.isConnected(), false);

            }
            if (AveActivity.jsonObject != null) {
                // The screen receives the JSON as a string in the "jObj" extra.
                intent.putExtra("jObj", AveActivity.jsonObject.toString());
                // Call-now screens open the dialer with the stored number instead of starting the
                // screen class.
                if (listener.menu.getIntent().getStringExtra("pushScreenType").equals("aveCallNowView")) {

                    try {
                        // A JSON null reads back as the text "null" and is skipped. A missing key
                        // throws and is caught below.
                        if (AveActivity.jsonObject.getString("phoneNumber") != null && !AveActivity.jsonObject.getString("phoneNumber").equals("null")) {
                            Intent i = new Intent(Intent.ACTION_DIAL);
                            i.setData(Uri.parse("tel:" + AveActivity.jsonObject.getString("phoneNumber")));
                            listener.menu.startActivity(i);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {

                    listener.menu.app.setTabActive(listener.menu.activity, false);
                    listener.menu.app.setInnerStep(1);
                    listener.menu.activity.startActivity(intent);
                }
            } else {
                // Nothing loaded, either because the device is offline or because the loader
                // returned null. The alert is built on the UI thread, since this method runs on a
                // worker thread.
                listener.menu.runOnUiThread(new PushScreenErrorRunnable(this));
            }
        } catch (ClassNotFoundException e) {
            // There is no outer JSONException catch here, because intent extras are read without
            // org.json.
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Runs on the UI thread once doInBackground returns, also after a caught failure.
        listener.menu.progressDialog.dismiss();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The new spinner replaces menu.progressDialog, which PushScreenErrorRunnable and
        // onPostExecute later dismiss. The user cannot cancel it.
        listener.menu.progressDialog = new ProgressDialog(listener.menu, R.style.ProgressTheme);
        listener.menu.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        listener.menu.progressDialog.setIndeterminate(true);
        listener.menu.progressDialog.setCancelable(false);
        listener.menu.progressDialog.show();
    }
}
