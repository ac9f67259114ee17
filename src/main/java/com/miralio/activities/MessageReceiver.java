/*
 * Broadcast receiver that shows the string extra "message" of each received intent as a long
 * toast.
 */
package com.miralio.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

final class MessageReceiver extends BroadcastReceiver{
	
	final SlidingMenu menu;

	MessageReceiver(SlidingMenu menu) { 
		super(); 
		this.menu = menu;
	}
	
	public final void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		Toast.makeText(context, extras.getString("message"), Toast.LENGTH_LONG).show();
	}
}
