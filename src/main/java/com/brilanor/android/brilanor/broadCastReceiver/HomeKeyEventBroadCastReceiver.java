/*
 * Listens for the system broadcast sent when system dialogs close and reads its "reason" extra. A
 * short Home press sets the "homekeydown" flag in shared preferences. Every other reason is only
 * logged.
 */
package com.brilanor.android.brilanor.broadCastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brilanor.util.LogUtil;
import com.brilanor.android.brilanor.util.SpUtils;

public class HomeKeyEventBroadCastReceiver extends BroadcastReceiver {

    static final String SYSTEM_REASON = "reason";
    static final String SYSTEM_HOME_KEY = "homekey";//home key
    static final String SYSTEM_RECENT_APPS = "recentapps";//long home key

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtil.mzlog("onReceive: action: " + action);
        // Only the close-system-dialogs action is acted on. Any other action is logged above and
        // then ignored.
        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            // android.intent.action.CLOSE_SYSTEM_DIALOGS
            String reason = intent.getStringExtra(SYSTEM_REASON);
            LogUtil.mzlog("reason: " + reason);
            // Calling equals on the constant means a missing "reason" extra (null) matches no
            // branch instead of throwing, so nothing is stored.
            if (SYSTEM_HOME_KEY.equals(reason)) {
                // 短按Home键
                LogUtil.mzlog("homekey");
                // This receiver only ever writes true here and never sets the flag back to false.
                SpUtils.putBoolean(context, "homekeydown", true);
            } else if (SYSTEM_RECENT_APPS.equals(reason)) {
                // 长按Home键 或者 activity切换键
                LogUtil.mzlog("long press home key or activity switch");
            } else if ("lock".equals(reason)) {
                // 锁屏
                LogUtil.mzlog("lock");
            } else if ("assist".equals(reason)) {
                LogUtil.mzlog("assist");
            }
        }
    }
}
