package com.dalvilix.wd.huawei;

import android.util.Log;

/**
 * Log output of the SDK; every line goes out at error level so it shows in a filtered logcat.
 */
public class Logger {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logException(String tag, String msg, Throwable e) {
        Log.e(tag, String.valueOf(msg), e);
    }
}
