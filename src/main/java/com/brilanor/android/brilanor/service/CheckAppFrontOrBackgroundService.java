/*
 * Watches whether this app is on screen. onCreate caches the application, the ActivityManager and
 * the package name. Each onStart registers a screen on/off receiver and starts a new thread
 * running ForegroundCheckRunnable against this service. isAppInForeground reports whether the top
 * activity of the most recent task belongs to this package. onDestroy unregisters the receiver.
 */
package com.brilanor.android.brilanor.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;

import com.brilanor.app.MZApplication;

import java.util.List;

/**
 * 检查程序是在前台，还是在后台。
 *
 */
public class CheckAppFrontOrBackgroundService extends Service {
    private static String TAG = "CheckAppFrontOrBackgroundService";
    MZApplication app;
    private ActivityManager activityManager;
    private String packageName;

    private BroadcastReceiverForScreen screenReceiver;

    /**
     * Created during construction, so it is tied to the looper of the thread that builds the
     * service, the main thread.
     */
    Handler handler = new ForegroundCheckHandler(this);

    @Override
    public void onCreate() {
        super.onCreate();
        app = (MZApplication) getApplication();
        activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        packageName = getPackageName();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // The receiver object is created once and reused on later starts.
        if (screenReceiver == null)
            screenReceiver = new BroadcastReceiverForScreen(this);
        // Each start registers the receiver for both screen actions and starts another
        // ForegroundCheckRunnable thread.
        screenReceiver.registerActions(Intent.ACTION_SCREEN_ON, Intent.ACTION_SCREEN_OFF);
        (new Thread(new ForegroundCheckRunnable(this))).start();
    }

    /**
     * Receiver for screen on/off broadcasts that registers itself on the context it was given,
     * here the service, which matches the unregisterReceiver call in onDestroy.
     */
    public class BroadcastReceiverForScreen extends BroadcastReceiver {
        private String action = null;
        Context context = null;
        BroadcastReceiverForScreen self;

        public BroadcastReceiverForScreen(Context context) {
            this.context = context;
            // self holds this receiver so registerActions can pass it to registerReceiver.
            self = this;
        }

        public void registerActions(String inAction, String outAction) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(inAction);
            filter.addAction(outAction);
            // A high priority puts this receiver early among the receivers of an ordered
            // broadcast.
            filter.setPriority(1000);
            context.registerReceiver(self, filter);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) { // 开屏
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {// 锁屏
            }
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Super's default implementation calls onStart, which is where the receiver and the thread
        // are set up.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(screenReceiver);

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered; clients can only start the service.
        return null;
    }

    /**
     * Asks for at most one task, the most recent one, and returns true only when a task exists and
     * its top activity's package equals this app's; an empty list gives false.
     */
    public boolean isAppInForeground() {
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        return runningTaskInfos.size() > 0 && packageName.equals(runningTaskInfos.get(0).topActivity.getPackageName());
    }
}
