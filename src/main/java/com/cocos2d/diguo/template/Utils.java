package com.cocos2d.diguo.template;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Calendar;

/**
 * Process-wide context, main-thread handler and Google ad id shared by the game bridges.
 */
public class Utils {
    private static Context sContext = null;
    private static Handler sHandler = null;
    private static String sPlayAdId = null;

    public static void setContext(Context context) {
        sContext = context;
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * Work posted here runs later on the main thread, never on the calling thread.
     */
    public static Handler getHandler() {
        if (sHandler == null) {
            sHandler = new Handler(Looper.getMainLooper());
        }
        return sHandler;
    }

    public static void setPlayAdId(String playAdId) {
        sPlayAdId = playAdId;
    }

    public static String getPlayAdId() {
        return sPlayAdId;
    }

    /**
     * Midnight at the start of the current day, local time, in milliseconds.
     */
    public static long getStandardZeroTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
