/*
 * Opens the screen named by the menu's intro message JSON: shows a spinner, then off the UI thread
 * finds the activity class from introMessageScreenType, loads that screen's JSON when online and
 * starts the activity with it, or opens the dialer for the call-now type. With no JSON it posts
 * the intro connection error to the UI thread. It writes menu.progressDialog and menu.screenJson,
 * which other code on the menu shares; AsyncTask runs onPreExecute first and onPostExecute last,
 * so the dialog exists when it is dismissed.
 */
package com.miralio.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.miralio.mobi157776301872.R;

import org.json.JSONException;

final class OpenIntroScreenTask extends AsyncTask<Void, Void, Void> {
    OpenIntroScreenTask(IntroRetryClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected final Void doInBackground(Void... params) {
        try {
            // The type must be a simple class name in com.miralio.activities; anything else throws
            // ClassNotFoundException, which is only logged, so nothing opens.
            Class<?> c = Class.forName("com.miralio.activities." + this.listener.menu.introMessageJson.getString("introMessageScreenType"));
            final Intent intent = new Intent(this.listener.menu.context, c);
            // setFlags replaces all flags, so it has to come before addFlags; in the other order
            // NEW_TASK would be lost.
            intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A non-numeric introMessageScreenID throws NumberFormatException, which is caught
            // below like an unknown type.
            intent.putExtra("screenId", Integer.parseInt(this.listener.menu.introMessageJson.getString("introMessageScreenID")));

            // When offline nothing is loaded, so the connection error shows below instead of the
            // last screen loaded.
            this.listener.menu.screenJson = null;
            if (this.listener.menu.networkHelper.isConnected()) {
                // YouTube and MP3 screens use their own loaders; every other type is loaded by
                // screen id.
                if (this.listener.menu.introMessageJson.getString("introMessageScreenType").equals("aveYoutubeView"))
                    this.listener.menu.screenJson = this.listener.menu.jsonParser.getJSONFromLight(this.listener.menu.context, this.listener.menu.introMessageJson.getString("introMessageScreenID"), true, this.listener.menu.networkHelper.isConnected(), false);
                else if (this.listener.menu.introMessageJson.getString("introMessageScreenType").equals("aveMP3View"))
                    this.listener.menu.screenJson = this.listener.menu.jsonParser.getJSONFromLightForMp3(this.listener.menu.context, this.listener.menu.introMessageJson.getString("introMessageScreenID"), true, this.listener.menu.networkHelper.isConnected(), false);
                else
                    this.listener.menu.screenJson = this.listener.menu.jsonParser.getJSONFromLocalByID(this.listener.menu.context, this.listener.menu.introMessageJson.getString("introMessageScreenID"), true, this.listener.menu.networkHelper.isConnected(), false);
            }

            if (this.listener.menu.screenJson != null) {
                // Passed as text because an Intent extra can't carry a JSONObject.
                intent.putExtra("jObj", this.listener.menu.screenJson.toString());
                // For the call-now type the built intent is never started; only the phone dialer
                // opens, with the number filled in but not called.
                if (this.listener.menu.introMessageJson.getString("introMessageScreenType").equals("aveCallNowView")) {
                    try {
                        // A missing phoneNumber throws JSONException, caught below; a value that
                        // reads as the text null is skipped too.
                        if (this.listener.menu.screenJson.getString("phoneNumber") != null && !this.listener.menu.screenJson.getString("phoneNumber").equals("null")) {
                            Intent callIntent = new Intent(Intent.ACTION_DIAL);
                            callIntent.setData(Uri.parse("tel:" + this.listener.menu.screenJson.getString("phoneNumber")));
                            this.listener.menu.context.startActivity(callIntent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    this.listener.menu.application.setTabActive(this.listener.menu.context, false);
                    this.listener.menu.application.setInnerStep(1);
                    this.listener.menu.context.startActivity(intent);
                }
            } else
                this.listener.menu.runOnUiThread(new IntroConnectionErrorRunnable(this));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            // Thrown when introMessageJson lacks a key; like the other catches it only logs, and
            // onPostExecute still closes the spinner.
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected final void onPostExecute(Void result) {
        super.onPostExecute(result);
        this.listener.menu.progressDialog.dismiss();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // Not cancelable, so the user waits until doInBackground ends.
        this.listener.menu.progressDialog = new ProgressDialog(this.listener.menu, R.style.ProgressTheme);
        this.listener.menu.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.listener.menu.progressDialog.setIndeterminate(true);
        this.listener.menu.progressDialog.setCancelable(false);
        this.listener.menu.progressDialog.show();
    }

    final IntroRetryClickListener listener;
}
