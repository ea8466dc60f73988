/*
 * Every method opens the same preferences file by name on each call. Values written here therefore
 * live in the file that UserManager.logout clears in one step.
 */
package com.brilanor.android.brilanor.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.brilanor.app.MZApplication;

/**
 * 用户数据的读写：即主版本的用户数据（MZApplication.USER_SharedPreferences），退出登录时清空
 */
public class SpUtils {

    private static SharedPreferences sp(Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        return context.getSharedPreferences(MZApplication.USER_SharedPreferences, 0);
    }

    /** 没有时为 "" */
    public static String getString(Context context, String key) {
        return sp(context).getString(key, "");
    }

    public static boolean getBoolean(Context context, String key) {
        return sp(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // commit writes synchronously before it returns, so a read made right after sees the
        // value; the calling thread waits for the disk write.
        sp(context).edit().putBoolean(key, value).commit();
    }

    /** 没有时为 0 */
    public static int getInt(Context context, String key) {
        return sp(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).commit();
    }
}
