/*
 * On every start, sends a signed "mz.app.device.change" request to the app's server URL and hands
 * the reply to DeviceActiveCallback. The request includes the session id when a user is logged in.
 * The call is made from onStartCommand, not from the worker's onHandleIntent, which does nothing.
 */
package com.brilanor.android.brilanor.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;

import com.brilanor.android.brilanor.MZApplication;
import com.brilanor.android.brilanor.UserSession;
import com.brilanor.android.brilanor.http.HttpClient;
import com.brilanor.android.brilanor.util.RequestParams;
import com.brilanor.android.brilanor.util.SignUtils;

import java.util.HashMap;

/**
 * 执行设备激活的服务
 *
 */

public class CidUploadService extends IntentService {

    public MZApplication app;


    public CidUploadService() {
        super("CidUploadService");
    }

    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate runs before onStartCommand, so app is set by the time uploadDevice reads
        // app.serverUrl.
        app = (MZApplication) getApplication();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        uploadDevice();
        // Super queues the intent for the empty onHandleIntent, after which the IntentService
        // stops itself.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

    }

    public void uploadDevice() {
        HashMap<String, String> params = RequestParams.newParams();
        params.put("method", "mz.app.device.change");
        // sessionId is sent only for a logged-in user.
        if (UserSession.getInstance().isLoggedIn()) {
            params.put("sessionId", UserSession.getInstance().getSessionId());
        }
        // The signature covers every parameter added so far; "sign" is added afterwards, so it is
        // not part of what is signed.
        String sign = SignUtils.sign(params, "SIGN_KEY_PLACEHOLDER");
        params.put("sign", sign);
        HttpClient.postRequest(app.serverUrl, params, new DeviceActiveCallback(this), "mz.app.device.active");

    }

}
