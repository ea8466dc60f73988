/*
 * Turns the stream of per-second status messages into state changes, with backgroundSince as its
 * only state. Repeated BACKGROUND messages keep the first timestamp, and FOREGROUND messages do
 * nothing while already in front, so the lock page opens at most once per return.
 */
package com.brilanor.android.brilanor.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.brilanor.ui.ActivityGestureLock;

/**
 * 在主线程上接收检查线程报来的前后台状态：程序转到后台时记下时刻；回到前台时，若已在后台超过
 * app.max_time_app_in_backgroud 且用户设置了手势密码，打开手势解锁页。
 */
public class ForegroundCheckHandler extends Handler {

    static final int BACKGROUND = 0;
    static final int FOREGROUND = 1;

    private final CheckAppFrontOrBackgroundService service;
    /** 转到后台的时刻（SystemClock.elapsedRealtime），在前台时为 0 */
    private long backgroundSince;

    public ForegroundCheckHandler(CheckAppFrontOrBackgroundService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == BACKGROUND) {
            if (backgroundSince == 0) {
                backgroundSince = SystemClock.elapsedRealtime();
            }
        } else if (backgroundSince != 0) {
            // Example: moved to the background at 10000 ms and the first FOREGROUND arrives at
            // 70000 ms with a limit of 30000; 60000 > 30000, so timeout is true. An exact tie does
            // not count.
            boolean timeout = SystemClock.elapsedRealtime() - backgroundSince > service.app.max_time_app_in_backgroud;
            // Reset before the lock check, so later FOREGROUND messages are ignored until the next
            // BACKGROUND.
            backgroundSince = 0;
            if (timeout && !TextUtils.isEmpty(service.app.sp.getString("GestureLock", ""))) {
                Intent intent = new Intent(service, ActivityGestureLock.class);
                // Needed because the activity is started from a Service context rather than from
                // an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                service.startActivity(intent);
            }
        }
    }
}
