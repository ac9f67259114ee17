/*
 * Opens the screen behind a tapped grid item. onPreExecute shows the adapter's progress dialog;
 * doInBackground resolves the activity class from the item's screen type, loads the screen's JSON,
 * then either opens the dialer or starts the activity, redirecting to UserLogin when login is
 * needed; onPostExecute dismisses the dialog. Every array lookup uses the clicked position plus
 * the adapter's indexOffset.
 */
package com.miralio.adapters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.miralio.MiraLioApplication;
import com.miralio.activities.UserLogin;

import org.json.JSONException;
import org.json.JSONObject;

final class OpenScreenTask extends AsyncTask<Void, Void, Void> {
   final ScreenItemClickListener state;

   OpenScreenTask(ScreenItemClickListener state) {
      this.state = state;
   }

   @Override
   protected final Void doInBackground(Void ... params) {
      JSONObject jObj = null;
      Class<?> c = null;

      try {
         // The screen type is a simple class name in com.miralio.activities; an unknown type is
         // logged and nothing opens, though onPostExecute still dismisses the dialog.
         c = Class.forName("com.miralio.activities." + this.state.adapter.screenTypes[this.state.position + this.state.adapter.indexOffset]);
      } catch (ClassNotFoundException e) {
         e.printStackTrace();
         return null;
      }

      Intent intent = new Intent(this.state.adapter.context, c);
      intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.putExtra("screenId", this.state.adapter.screenIds[this.state.position + this.state.adapter.indexOffset]);
      // YouTube and MP3 screens have their own loader methods and every other type loads by id;
      // each call receives the current connectivity.
      if(this.state.adapter.screenTypes[this.state.position + this.state.adapter.indexOffset].equals("aveYoutubeView")) {
         jObj = this.state.adapter.jsonLoader.getJSONFromLight(this.state.adapter.context, String.valueOf(this.state.adapter.screenIds[this.state.position + this.state.adapter.indexOffset]), true, this.state.adapter.networkHelper.isConnected(), false);
      } else if(this.state.adapter.screenTypes[this.state.position + this.state.adapter.indexOffset].equals("aveMP3View")) {
         jObj = this.state.adapter.jsonLoader.getJSONFromLightForMp3(this.state.adapter.context, String.valueOf(this.state.adapter.screenIds[this.state.position + this.state.adapter.indexOffset]), true, this.state.adapter.networkHelper.isConnected(), false);
      } else {
         jObj = this.state.adapter.jsonLoader.getJSONFromLocalByID(this.state.adapter.context, String.valueOf(this.state.adapter.screenIds[this.state.position + this.state.adapter.indexOffset]), true, this.state.adapter.networkHelper.isConnected(), false);
      }

      // doInBackground runs off the UI thread, so the error UI is posted to the activity's UI
      // thread; this cast requires the context to be an Activity.
      if(jObj == null) {
         ((Activity)this.state.adapter.context).runOnUiThread(new ConnectionErrorRunnable(this));
         return null;
      } else {
         intent.putExtra("jObj", jObj.toString());
         if(this.state.adapter.screenTypes[this.state.position + this.state.adapter.indexOffset].equals("aveCallNowView")) {
            try {
               // getString throws JSONException for a missing key, caught below, and the literal
               // "null" counts as no number; a phone screen only opens the dialer and starts no
               // activity.
               if(jObj.getString("phoneNumber") != null && !jObj.getString("phoneNumber").equals("null")) {
                  Intent callIntent = new Intent(Intent.ACTION_DIAL);
                  callIntent.setData(Uri.parse("tel:" + jObj.getString("phoneNumber")));
                  this.state.adapter.context.startActivity(callIntent);
               }
            } catch (JSONException e) {
               e.printStackTrace();
            }
         } else {
            this.state.adapter.app.setTabActive(this.state.adapter.context, false);
            this.state.adapter.app.setInnerStep(1);
            // A login-gated screen seen by a logged-out user reuses the same intent, extras
            // included, retargeted to UserLogin with the screen type added.
            if(this.state.adapter.loginRequired[this.state.position + this.state.adapter.indexOffset] && !MiraLioApplication.getUserLoginStatus()) {
               intent.putExtra("screenType", this.state.adapter.screenTypes[this.state.position + this.state.adapter.indexOffset]);
               intent.setClass(this.state.adapter.context, UserLogin.class);
            }

            this.state.adapter.context.startActivity(intent);
         }

         return null;
      }
   }

   @Override
   protected final void onPostExecute(Void aVoid) {
      super.onPostExecute(aVoid);
      // Runs on the UI thread after doInBackground returns, including its early returns.
      this.state.adapter.progressDialog.dismiss();
   }

   @Override
   protected final void onPreExecute() {
      super.onPreExecute();
      this.state.adapter.progressDialog.setIndeterminate(true);
      this.state.adapter.progressDialog.setCancelable(false);
      this.state.adapter.progressDialog.show();
   }
}
