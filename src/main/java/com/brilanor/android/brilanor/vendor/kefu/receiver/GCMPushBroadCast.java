/*
 * Turns the "alert" extra of a push broadcast into a notification titled with the app's label and
 * using the default notification sound. Tapping it opens the app's launch activity and dismisses
 * it. Every notification uses the same fixed id, so a new push replaces the one already shown.
 * Errors while building or posting are caught and printed.
 */
package com.brilanor.android.brilanor.vendor.kefu.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

public class GCMPushBroadCast extends BroadcastReceiver {
    /**
     * Used both as the notification id and as the PendingIntent request code.
     */
    protected static int notificationId = 0x155;
    protected static int requestCode = 365;
    protected NotificationManager notificationManager = null;

    @Override
    public void onReceive(Context context, Intent
            intent) {
        Log.i("info", "gcmpush onreceive");
        String title = intent.getStringExtra("alert");

        showNotification(context, title, true);
    }

    public void showNotification(Context context, String title, boolean ringer) {
        // The manager is fetched on first use and cached on this receiver instance.
        if (notificationManager == null) {
            notificationManager
                    = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        try {
            String appLabel = (String) context.getPackageManager().getApplicationLabel(context.getApplicationInfo());
            String packageName = context.getApplicationInfo().packageName;
            Uri notificationSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder builder
                    = new NotificationCompat.Builder(context)
                    .setSmallIcon(context.getApplicationInfo().icon)
                    .setSound(notificationSoundUri)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true);

            Intent mainIntent
                    = context.getPackageManager().getLaunchIntentForPackage(packageName);
            PendingIntent contentIntent
                    = PendingIntent.getActivity(context, notificationId, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            builder.setContentTitle(appLabel);
            builder.setContentText(title);
            builder.setTicker(title);
            builder.setContentIntent(contentIntent);
            Notification n = builder.build();
            // Reusing the fixed id replaces any notification this receiver posted before.
            notificationManager.notify(notificationId, n);
        } catch (Exception e) {
            // Any failure is only printed, so a broken push shows nothing.
            e.printStackTrace();
        }
    }
}
