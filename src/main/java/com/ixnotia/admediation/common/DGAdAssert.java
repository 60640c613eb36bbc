package com.ixnotia.admediation.common;

import android.os.Looper;

/**
 * Checks that only log a failure and never throw; callers go on (or return) themselves.
 */
public class DGAdAssert {
    public static void checkUiThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            DGAdLog.e("DGAdAssert: not on the UI thread: %s", Thread.currentThread().getName());
        }
    }

    public static void checkState(boolean expression, String message) {
        if (!expression) {
            DGAdLog.e("DGAdAssert: %s", message);
        }
    }

    public static void checkNotNull(Object reference) {
        if (reference == null) {
            DGAdLog.e("DGAdAssert: unexpected null");
        }
    }
}
