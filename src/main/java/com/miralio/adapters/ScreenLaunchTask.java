/*
 * Follows the same launch flow as a grid cell, but is driven by a GridCellClickListener, and every
 * array is read at slot owner.position + owner.adapter.offset. onPreExecute shows the shared
 * progress dialog and onPostExecute dismisses it. Between them, doInBackground finds the activity
 * class by name, fetches the screen JSON and starts the dialer, UserLogin or the screen itself. A
 * null JSON posts ScreenLaunchErrorRunnable, which dismisses the dialog and reports the failure.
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

final class ScreenLaunchTask extends AsyncTask<Void, Void, Void> {
   final GridCellClickListener owner;

   ScreenLaunchTask(GridCellClickListener h) {
      owner = h;
   }

   protected final Void doInBackground(Void... arg0) {
      Class<?> cls = null;
      try {
         // The activity is found by name, so a screen type must match a class in
         // com.miralio.activities exactly.
         cls = Class.forName("com.miralio.activities." + owner.adapter.screenTypes[owner.position + owner.adapter.offset]);
      } catch (ClassNotFoundException e) {
         // Unknown type: nothing starts, and onPostExecute still dismisses the dialog.
         e.printStackTrace();
         return null;
      }

      Intent intent = new Intent(owner.adapter.context, cls);
      // setFlags clears earlier flags, so NEW_TASK is added after it.
      intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.putExtra("screenId", owner.adapter.screenIds[owner.position + owner.adapter.offset]);

      JSONObject jObj = null;
      // Example: type aveMP3View goes to getJSONFromLightForMp3, while aveMapView falls through to
      // getJSONFromLocalByID.
      if (owner.adapter.screenTypes[owner.position + owner.adapter.offset].equals("aveYoutubeView")) {
         jObj = owner.adapter.dataHelper.getJSONFromLight(owner.adapter.context, String.valueOf(owner.adapter.screenIds[owner.position + owner.adapter.offset]), true, owner.adapter.networkHelper.isConnected(), false);
      } else if (owner.adapter.screenTypes[owner.position + owner.adapter.offset].equals("aveMP3View")) {
         jObj = owner.adapter.dataHelper.getJSONFromLightForMp3(owner.adapter.context, String.valueOf(owner.adapter.screenIds[owner.position + owner.adapter.offset]), true, owner.adapter.networkHelper.isConnected(), false);
      } else {
         jObj = owner.adapter.dataHelper.getJSONFromLocalByID(owner.adapter.context, String.valueOf(owner.adapter.screenIds[owner.position + owner.adapter.offset]), true, owner.adapter.networkHelper.isConnected(), false);
      }

      // Null means the load failed; the dialog is then dismissed both by the error runnable and by
      // onPostExecute.
      if (jObj != null) {
         intent.putExtra("jObj", jObj.toString());
         if (owner.adapter.screenTypes[owner.position + owner.adapter.offset].equals("aveCallNowView")) {
            try {
               // A missing phoneNumber throws and is logged below; the literal "null" opens
               // nothing.
               if (jObj.getString("phoneNumber") != null && !jObj.getString("phoneNumber").equals("null")) {
                  Intent device_call = new Intent(Intent.ACTION_DIAL);
                  device_call.setData(Uri.parse("tel:" + jObj.getString("phoneNumber")));
                  // Only the dialer is started here; the prepared screen intent is dropped.
                  this.owner.adapter.context.startActivity(device_call);
               }
            } catch (JSONException je) {
               je.printStackTrace();
            }
         } else {
            owner.adapter.navigation.setTabActive(owner.adapter.context, false);
            owner.adapter.navigation.setInnerStep(1);
            // The login redirect keeps screenId and jObj and adds screenType, which
            // UserLoginFragment needs to choose its content fragment.
            if (owner.adapter.loginRequired[owner.position + owner.adapter.offset] && !MiraLioApplication.getUserLoginStatus()) {
               intent.putExtra("screenType", owner.adapter.screenTypes[owner.position + owner.adapter.offset]);
               intent.setClass(owner.adapter.context, UserLogin.class);
            }
            owner.adapter.context.startActivity(intent);
         }
      } else {
         ((Activity) owner.adapter.context).runOnUiThread(new ScreenLaunchErrorRunnable(this));
      }
      return null;
   }

   protected final void onPostExecute(Void result) {
      super.onPostExecute(result);
      owner.adapter.progressDialog.dismiss();
   }

   @SuppressWarnings("deprecation")
   protected final void onPreExecute() {
      super.onPreExecute();
      owner.adapter.progressDialog.setIndeterminate(true);
      // Blocks back-press cancellation while the background load runs.
      owner.adapter.progressDialog.setCancelable(false);
      owner.adapter.progressDialog.show();
   }

}
