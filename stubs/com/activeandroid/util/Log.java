// Stand-in for ActiveAndroid's Log: android.util.Log, silent while ActiveAndroid logging is off.
package com.activeandroid.util;

public final class Log {

    private static volatile boolean sEnabled = true;

    private Log() {
    }

    /** Set through ActiveAndroid.setLoggingEnabled. */
    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    public static int e(String tag, String msg) {
        return sEnabled ? android.util.Log.e(tag, String.valueOf(msg)) : 0;
    }

    public static int i(String tag, String msg) {
        return sEnabled ? android.util.Log.i(tag, String.valueOf(msg)) : 0;
    }
}
