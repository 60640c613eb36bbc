package com.ixnotia.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cocos2d.diguo.template.Utils;

import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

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

    /** Waits until the app start's Google ad id lookup has answered on the main thread. */
    public static String awaitPlayAdId() throws InterruptedException {
        Utils.setPlayAdId(null);
        for (int i = 0; i < 250 && Utils.getPlayAdId() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        return Utils.getPlayAdId();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
