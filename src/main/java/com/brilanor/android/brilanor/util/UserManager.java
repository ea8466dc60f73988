/*
 * Clears the whole user preferences file rather than single keys, then starts the login page if
 * asked; the calling activity itself is left running.
 */
package com.brilanor.android.brilanor.util;

import android.app.Activity;
import android.content.Intent;

import com.brilanor.app.MZApplication;
import com.brilanor.ui.ActivityLogin;

/**
 * 登录已失效时退出登录：清空用户数据（主版本的 USER_SharedPreferences），需要时打开登录页
 */
public class UserManager {

    public static void logout(Activity activity, boolean toLogin) {
        activity.getSharedPreferences(MZApplication.USER_SharedPreferences, 0).edit().clear().commit();
        if (toLogin) {
            activity.startActivity(new Intent(activity, ActivityLogin.class));
        }
    }
}
