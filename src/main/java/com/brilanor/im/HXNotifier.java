/*
 * Posts a chat notification for an incoming message, taking its context and tap target from the
 * HXSDKHelper it was built with. Every call reuses NOTIFY_ID, so a newer message replaces the
 * earlier notification instead of stacking.
 */
package com.brilanor.im;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.easemob.chat.EMMessage;

/**
 * 环信新消息通知：在通知栏提示收到客服消息，点击回到应用
 */
public class HXNotifier {

	private static final int NOTIFY_ID = 341;

	private final HXSDKHelper helper;

	public HXNotifier(HXSDKHelper helper) {
		this.helper = helper;
	}

	public void onNewMsg(EMMessage message) {
		Context context = helper.appContext;
		Intent intent = helper.getNotificationIntent();
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
				.setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
				.setContentText("您有一条新消息")
				.setAutoCancel(true);
		// With no intent, the notification is posted without any tap action.
		if (intent != null) {
			// FLAG_UPDATE_CURRENT makes the pending intent under this fixed request code carry the
			// latest intent's extras.
			builder.setContentIntent(PendingIntent.getActivity(context, NOTIFY_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT));
		}
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(NOTIFY_ID, builder.build());
	}
}
