package com.miralio.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.miralio.MiraLioApplication;
import com.miralio.mobi157776301872.R;

import org.json.JSONObject;

/**
 * Opens a list menu item's screen behind a spinner: its JSON from the loader its type needs, then
 * the dialer for a call-now screen, the sign-in for a protected screen while logged out, else the
 * screen; a failed load gives the connection error dialog, or offline the connection toast.
 */
final class ListMenuItemTask extends AsyncTask<Void, Void, JSONObject> {
	ListMenuItemTask(ListMenuItemClickListener listener, JSONObject item) {
		this.listener = listener;
		screenId = item.optString("accountScreenID");
		screenType = item.optString("screenType");
		loginActive = Boolean.parseBoolean(item.optString("isLoginActive"));
	}

	@Override
	protected final void onPreExecute() {
		listener.menu.progressDialog = new ProgressDialog(listener.menu, R.style.ProgressTheme);
		listener.menu.progressDialog.setIndeterminate(true);
		listener.menu.progressDialog.setCancelable(false);
		listener.menu.progressDialog.show();
	}

	@Override
	protected final JSONObject doInBackground(Void... params) {
		ListMenu menu = listener.menu;
		boolean online = menu.networkHelper.isConnected();
		if (screenType.equals("aveYoutubeView"))
			return menu.jsonParser.getJSONFromLight(menu, screenId, true, online, false);
		if (screenType.equals("aveMP3View"))
			return menu.jsonParser.getJSONFromLightForMp3(menu, screenId, true, online, false);
		return menu.jsonParser.getJSONFromLocalByID(menu, screenId, true, online, false);
	}

	@Override
	protected final void onPostExecute(JSONObject json) {
		ListMenu menu = listener.menu;
		menu.progressDialog.dismiss();
		if (json == null && menu.networkHelper.isConnected()) {
			new AlertDialog.Builder(menu, AlertDialog.THEME_HOLO_DARK)
					.setTitle(R.string.connection_error)
					.setCancelable(false)
					.setMessage(R.string.please_try_again_later)
					.setPositiveButton(R.string.close, new ListMenuDismissListener(menu)).show();
		} else if (json == null) {
			Toast.makeText(menu, R.string.please_check_your_internet_connection, Toast.LENGTH_SHORT).show();
		} else if (screenType.equals("aveCallNowView")) {
			menu.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + json.optString("phoneNumber"))));
		} else {
			Intent intent = new Intent().setClassName(menu, MiraLioApplication.screenPackage + "." + screenType)
					.putExtra("screenId", Integer.parseInt(screenId)).putExtra("jObj", json.toString());
			// Logged-out users of a protected screen sign in first; the screen type goes along
			if (loginActive && !MiraLioApplication.getUserLoginStatus()) {
				intent.putExtra("screenType", screenType).setClass(menu, UserLogin.class);
			}
			menu.application.setTabActive(menu, false);
			menu.application.setInnerStep(1);
			menu.startActivity(intent);
		}
	}

	final ListMenuItemClickListener listener;
	final String screenId;
	final String screenType;
	final boolean loginActive;
}
