/*
 * Opens the dialer, without placing a call, with the phone number from the screen's "jObj" extra
 * on each tap.
 */
package com.miralio.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tap on the call-now screen: the dialer opens with the screen's phone number.
 */
final class CallNowClickListener implements View.OnClickListener {
	final aveCallNowView screen;

	CallNowClickListener(aveCallNowView screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View view) {
		try {
			String phoneNumber = new JSONObject(screen.getIntent().getStringExtra("jObj")).getString("phoneNumber");
			// getString reads a JSON null as the text "null", so a screen without a number opens
			// nothing.
			if (!phoneNumber.equals("null")) {
				screen.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
