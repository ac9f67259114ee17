package com.miralio.activities;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.miralio.mobi157776301872.R;

/**
 * Receives a push message as GCM delivers it (com.google.android.c2dm.intent.RECEIVE, with the CMS's
 * extras message, screenID and screenType). It posts a notification that starts the splash with
 * pushMessage, pushScreenID and pushScreenType, and tells an open menu through the "message"
 * broadcast, which the tab and drawer menus show as a toast.
 */
public class GcmBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String message = intent.getStringExtra("message");
		Intent splash = new Intent(context, SplashActivity.class);
		splash.putExtra("pushMessage", message);
		splash.putExtra("pushScreenID", intent.getStringExtra("screenID"));
		splash.putExtra("pushScreenType", intent.getStringExtra("screenType"));
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.createNotificationChannel(new NotificationChannel("push", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
		manager.notify(1, new Notification.Builder(context, "push")
				.setSmallIcon(R.drawable.icon)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(message)
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, 0, splash, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
				.build());
		context.sendBroadcast(new Intent(MainActivity.DISPLAY_MESSAGE_ACTION).setPackage(context.getPackageName()).putExtra("message", message));
	}
}
