// Stand-in for the Xiaomi Mimo ad SDK's logger: writes through android.util.Log.
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;
import android.util.Log;

public class Logger {
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, Object... args) {
        Log.d(tag, TextUtils.join("", args));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
