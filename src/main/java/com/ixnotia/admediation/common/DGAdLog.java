/*
 * Android logging at error, debug, verbose and assert level, all under the DGAdMediation tag.
 */
package com.ixnotia.admediation.common;

import android.util.Log;

/**
 * Logs under one tag; the message is formatted with String.format only when args are given.
 */
public class DGAdLog {
    public static final String TAG = "DGAdMediation";

    private static String message(String format, Object... args) {
        // Without args the format is logged as is, so a message like "100%" needs no escaping, and
        // String.valueOf turns a null format into "null"; with args, e("%d ms", 5) logs "5 ms".
        return (args == null || args.length == 0) ? String.valueOf(format) : String.format(format, args);
    }

    public static void e(String format, Object... args) {
        Log.e(TAG, message(format, args));
    }

    public static void d(String format, Object... args) {
        Log.d(TAG, message(format, args));
    }

    public static void v(String format, Object... args) {
        Log.v(TAG, message(format, args));
    }

    public static void a(String format, Object... args) {
        Log.println(Log.ASSERT, TAG, message(format, args));
    }
}
