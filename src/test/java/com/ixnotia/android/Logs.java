package com.ixnotia.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.adjust.sdk.ActivityHandler;
import com.adjust.sdk.ActivityPackage;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustInstance;
import com.adjust.sdk.Util;

import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** What the SDKs and the game received, read from the log; and the main looper driven by hand. */
public final class Logs {
    public static String of(String tag) {
        StringBuilder sb = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            sb.append(item.msg).append('\n');
        }
        return sb.toString();
    }

    public static int count(String tag, String part) {
        return of(tag).split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    /** Waits for an SDK that logs from its own thread, up to 5 s, until the part shows up n times. */
    public static int await(String tag, String part, int n) throws InterruptedException {
        for (int i = 0; i < 250 && count(tag, part) < n; i++) {
            Thread.sleep(20);
        }
        return count(tag, part);
    }

    /**
     * Waits, up to 5 s, for Adjust to queue the package of the given short form ("session",
     * "event'TOKEN'"); Adjust cannot reach its server here, so what it tracks stays in its queue file.
     */
    public static ActivityPackage awaitAdjustPackage(String name) throws Exception {
        Field field = AdjustInstance.class.getDeclaredField("activityHandler");
        field.setAccessible(true);
        for (int i = 0; i < 250; i++) {
            ActivityHandler handler = (ActivityHandler) field.get(Adjust.getDefaultInstance());
            List<?> queue = handler == null ? null
                    : Util.readObject(handler.getAdjustConfig().context, "AdjustIoPackageQueue", "Package queue", List.class);
            for (Object item : queue != null ? queue : new ArrayList<>()) {
                if (item.toString().equals(name)) {
                    return (ActivityPackage) item;
                }
            }
            Thread.sleep(20);
        }
        return null;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
