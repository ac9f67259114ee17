/*
 * Opens the screen behind a tapped grid cell, reading every array at slot owner.index + position
 * on the owner's adapter. The progress dialog is shown before doInBackground and dismissed after
 * it. doInBackground resolves the activity by name, loads the screen JSON and starts the dialer,
 * UserLogin or the screen itself; with no JSON it posts a ConnectionErrorRunnable to the UI
 * thread.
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

final class ClickScreenLaunchTask extends AsyncTask<Void, Void, Void> {
   final int position;
  final ScreenClickListener owner;
   ClickScreenLaunchTask(ScreenClickListener l,int p) {
      owner = l;
      position = p;
   }

   protected final Void doInBackground(Void... arg0) {
      Class<?> cls = null;
      try {
         // The screen type must match a class name in com.miralio.activities exactly.
         cls = Class.forName("com.miralio.activities." + owner.adapter.screenTypes[owner.index + position]);
      } catch (ClassNotFoundException e) {
         // An unknown screen type ends the work here; onPostExecute still runs and dismisses the
         // dialog.
         e.printStackTrace();
         return null;
      }

      Intent intent = new Intent(owner.adapter.context, cls);
      // setFlags replaces any earlier flags, so NEW_TASK must be added after it, not before.
      intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.putExtra("screenId", owner.adapter.screenIds[owner.index + position]);

      JSONObject jObj = null;
      // YouTube and MP3 screens use their own loaders; every other type is read by screen ID.
      if (owner.adapter.screenTypes[owner.index + position].equals("aveYoutubeView")) {
         jObj = owner.adapter.dataHelper.getJSONFromLight(owner.adapter.context, String.valueOf(owner.adapter.screenIds[owner.index + position]), true, owner.adapter.networkHelper.isConnected(), false);
      } else if (owner.adapter.screenTypes[owner.index + position].equals("aveMP3View")) {
         jObj = owner.adapter.dataHelper.getJSONFromLightForMp3(owner.adapter.context, String.valueOf(owner.adapter.screenIds[owner.index + position]), true, owner.adapter.networkHelper.isConnected(), false);
      } else {
         jObj = owner.adapter.dataHelper.getJSONFromLocalByID(owner.adapter.context, String.valueOf(owner.adapter.screenIds[owner.index + position]), true, owner.adapter.networkHelper.isConnected(), false);
      }

      if (jObj != null) {
         intent.putExtra("jObj", jObj.toString());
         if (owner.adapter.screenTypes[owner.index + position].equals("aveCallNowView")) {
            try {
               // getString throws when phoneNumber is absent, which is caught below, and the text
               // "null" counts as no number, so no dialer opens.
               if (jObj.getString("phoneNumber") != null && !jObj.getString("phoneNumber").equals("null")) {
                  // ACTION_DIAL only fills in the number; the screen intent built above is never
                  // started for a call-now screen.
                  Intent device_call = new Intent(Intent.ACTION_DIAL);
                  device_call.setData(Uri.parse("tel:" + jObj.getString("phoneNumber")));
                  this.owner.adapter.context.startActivity(device_call);
               }
            } catch (JSONException je) {
               je.printStackTrace();
            }
         } else {
            owner.adapter.navigation.setTabActive(owner.adapter.context, false);
            owner.adapter.navigation.setInnerStep(1);
            // The same intent, already carrying screenId and jObj, is retargeted at UserLogin with
            // screenType added, the three values UserLoginFragment reads.
            if (owner.adapter.loginRequired[owner.index + position] && !MiraLioApplication.getUserLoginStatus()) {
               intent.putExtra("screenType", owner.adapter.screenTypes[owner.index + position]);
               intent.setClass(owner.adapter.context, UserLogin.class);
            }
            owner.adapter.context.startActivity(intent);
         }
      } else {
         ((Activity) owner.adapter.context).runOnUiThread(new ConnectionErrorRunnable(this));
      }
      return null;
   }

   protected final void onPostExecute(Void result) {
      super.onPostExecute(result);
      // Runs on every path, including the early return for an unknown class.
      owner.adapter.progressDialog.dismiss();
   }

   @SuppressWarnings("deprecation")
   protected final void onPreExecute() {
      super.onPreExecute();
      owner.adapter.progressDialog.setIndeterminate(true);
      // Runs after ScreenClickListener's setup, so this setCancelable(false) is the setting in
      // force while the task loads.
      owner.adapter.progressDialog.setCancelable(false);
      owner.adapter.progressDialog.show();
   }

}
