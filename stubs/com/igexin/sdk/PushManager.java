// Stand-in for the Getui push SDK: gives the app a client id and hands pushes to the app's receiver as the SDK's broadcast.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.UUID;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    /** The broadcast's "action" extra: a pushed payload, and the client id. */
    private static final int ACTION_PAYLOAD = 10001;
    private static final int ACTION_CLIENT_ID = 10002;

    private Context context;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the push client: the device's client id, made once and kept, reaches the app's
     * receiver.
     */
    public synchronized void initialize(Context context) {
        this.context = context.getApplicationContext();
        SharedPreferences prefs = this.context.getSharedPreferences("igexin_push", Context.MODE_PRIVATE);
        String clientId = prefs.getString("clientid", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("clientid", clientId).apply();
        }
        Intent intent = newBroadcast(ACTION_CLIENT_ID);
        intent.putExtra("clientid", clientId);
        this.context.sendBroadcast(intent);
    }

    /** A push arriving for this device: its payload reaches the app's receiver. */
    public synchronized void deliverPayload(byte[] payload) {
        if (context == null) {
            throw new IllegalStateException("PushManager is not initialized");
        }
        Intent intent = newBroadcast(ACTION_PAYLOAD);
        intent.putExtra("payload", payload);
        context.sendBroadcast(intent);
    }

    /** The receiver listens for "com.igexin.sdk.action." plus the manifest's PUSH_APPID meta-data. */
    private Intent newBroadcast(int action) {
        String appId = "";
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null && metaData.get("PUSH_APPID") != null) {
                appId = String.valueOf(metaData.get("PUSH_APPID"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // the app's own package is always there
        }
        Intent intent = new Intent("com.igexin.sdk.action." + appId);
        intent.setPackage(context.getPackageName());
        intent.putExtra("action", action);
        return intent;
    }
}
