/*
 * Opens the screen named by push extras on the menu's launching intent: shows a spinner, then off
 * the UI thread resolves the activity class under MiraLioApplication.activityPath from
 * pushScreenType, loads that screen's JSON when online and starts the activity with it, or opens
 * the dialer for the call-now type. With no JSON it posts ConnectionErrorRunnable to the UI
 * thread. menu.progressDialog and menu.screenJson are shared with other code on the menu;
 * AsyncTask orders onPreExecute, doInBackground, onPostExecute, so the dialog exists before
 * anything dismisses it.
 */
package com.miralio.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.miralio.MiraLioApplication;
import com.miralio.mobi157776301872.R;

import org.json.JSONException;

final class OpenScreenTask extends AsyncTask<Void, Void, Void> {
    OpenScreenTask(RetryClickListener listener) {
        this.retryListener = listener;
    }

    @Override
    protected final Void doInBackground(Void... params) {
        try {
            // For example, pushScreenType aveMP3View with pushScreenID 42 resolves activityPath
            // plus .aveMP3View, puts screenId 42 and loads through getJSONFromLightForMp3. A type
            // with no matching class throws ClassNotFoundException, which is only logged.
            Class<?> c = Class.forName(MiraLioApplication.activityPath + "." + this.retryListener.menu.getIntent().getStringExtra("pushScreenType"));
            Intent intent = new Intent(this.retryListener.menu.context, c);
            // setFlags replaces every flag, so it must run before addFlags; reversed, NEW_TASK
            // would be dropped.
            intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A missing or non-numeric pushScreenID throws NumberFormatException, which is caught
            // below like an unknown type.
            intent.putExtra("screenId", Integer.parseInt(this.retryListener.menu.getIntent().getStringExtra("pushScreenID")));

            // When offline nothing is loaded, so the connection error shows below instead of the
            // last screen loaded.
            this.retryListener.menu.screenJson = null;
            if (this.retryListener.menu.networkHelper.isConnected()) {
                if (this.retryListener.menu.getIntent().getStringExtra("pushScreenType").equals("aveYoutubeView"))
                    this.retryListener.menu.screenJson = this.retryListener.menu.jsonParser.getJSONFromLight(this.retryListener.menu.context, this.retryListener.menu.getIntent().getStringExtra("pushScreenID"), true, this.retryListener.menu.networkHelper.isConnected(), false);
                else if (this.retryListener.menu.getIntent().getStringExtra("pushScreenType").equals("aveMP3View"))
                    this.retryListener.menu.screenJson = this.retryListener.menu.jsonParser.getJSONFromLightForMp3(this.retryListener.menu.context, this.retryListener.menu.getIntent().getStringExtra("pushScreenID"), true, this.retryListener.menu.networkHelper.isConnected(), false);
                else
                    this.retryListener.menu.screenJson = this.retryListener.menu.jsonParser.getJSONFromLocalByID(this.retryListener.menu.context, this.retryListener.menu.getIntent().getStringExtra("pushScreenID"), true, this.retryListener.menu.networkHelper.isConnected(), false);
            }

            if (this.retryListener.menu.screenJson != null) {

                // Sent as text because an Intent extra can't carry a JSONObject.
                intent.putExtra("jObj", this.retryListener.menu.screenJson.toString());

                // For the call-now type the built intent is never started; only the dialer opens
                // with the number filled in, and no call is placed.
                if (this.retryListener.menu.getIntent().getStringExtra("pushScreenType").equals("aveCallNowView")) {
                    try {
                        // A missing phoneNumber throws JSONException, caught below; a value that
                        // reads as the text null is skipped too.
                        if (this.retryListener.menu.screenJson.getString("phoneNumber") != null && !this.retryListener.menu.screenJson.getString("phoneNumber").equals("null")) {
                            Intent callIntent = new Intent(Intent.ACTION_DIAL);
                            callIntent.setData(Uri.parse("tel:" + this.retryListener.menu.screenJson.getString("phoneNumber")));
                            this.retryListener.menu.context.startActivity(callIntent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    this.retryListener.menu.application.setTabActive(this.retryListener.menu.context, false);
                    this.retryListener.menu.application.setInnerStep(1);
                    this.retryListener.menu.context.startActivity(intent);
                }
            } else
                this.retryListener.menu.runOnUiThread(new ConnectionErrorRunnable(this));
        } catch (ClassNotFoundException e) {
            // Both catches only log, so a bad type or id opens nothing while onPostExecute still
            // closes the spinner.
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected final void onPostExecute(Void result) {
        super.onPostExecute(result);
        this.retryListener.menu.progressDialog.dismiss();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // Built on the UI thread and kept on the menu, where ConnectionErrorRunnable and
        // onPostExecute dismiss it.
        this.retryListener.menu.progressDialog = new ProgressDialog(this.retryListener.menu, R.style.ProgressTheme);
        this.retryListener.menu.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.retryListener.menu.progressDialog.setIndeterminate(true);
        this.retryListener.menu.progressDialog.setCancelable(false);
        this.retryListener.menu.progressDialog.show();
    }

    final RetryClickListener retryListener;
}
