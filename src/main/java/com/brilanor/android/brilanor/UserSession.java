/*
 * Reports whether a user is logged in and gives the stored login token as the session id, both
 * read from the app's user SharedPreferences. A nonzero stored userId counts as logged in. Until
 * init has run, every check reports logged out.
 */
package com.brilanor.android.brilanor;

import android.content.Context;
import android.content.SharedPreferences;

import com.brilanor.app.MZApplication;

/**
 * 登录会话：即主版本登录应答写入用户数据（MZApplication.USER_SharedPreferences）的 userId 与 token，
 * 退出登录清空用户数据后即为未登录。
 */
public class UserSession {

    private static final UserSession instance = new UserSession();

    private SharedPreferences sp;

    public static UserSession getInstance() {
        return instance;
    }

    /** 在 Application.onCreate 中调用一次 */
    public void init(Context context) {
        // Mode 0 is MODE_PRIVATE.
        sp = context.getSharedPreferences(MZApplication.USER_SharedPreferences, 0);
    }

    public boolean isLoggedIn() {
        return sp != null && sp.getInt("userId", 0) != 0;
    }

    /** 路由接口的 sessionId：登录应答的 token；未登录为 null */
    public String getSessionId() {
        // If the user is logged in but no token is stored, this still returns null.
        return isLoggedIn() ? sp.getString("token", null) : null;
    }
}
