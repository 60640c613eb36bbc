/*
 * Static helpers the ad code shares: the game activity held as context, a banner layer laid over
 * that activity, manifest meta-data reads, a locale country check, main-looper posting, view
 * re-parenting and JSON-to-map conversion. The context, the layer and the handler are static
 * fields used by every caller, so getAdParentLayout returns null until setContext has been given
 * an Activity.
 */
package com.ixnotia.admediation.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class DGAdUtils {
    private static final Set<String> GDPR_COUNTRIES = new HashSet<>(Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE",
            "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE",
            "IS", "LI", "NO"));

    private static Context sContext = null;
    private static RelativeLayout sAdParentLayout = null;
    private static Handler sHandler = null;

    /**
     * The main game activity hands itself over here; ads load, show and lay out with it.
     */
    public static void setContext(Context context) {
        sContext = context;
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * A full-screen layer over the activity's content where banners live. Built again when the
     * activity changed, re-attached when detached; null when the context is no Activity.
     */
    public static RelativeLayout getAdParentLayout() {
        if (!(sContext instanceof Activity)) {
            return null;
        }
        Activity activity = (Activity) sContext;
        // removeView ignores null, so the first call only creates; after the game activity is
        // recreated, the old layer leaves the old content view before a new one is made.
        if (sAdParentLayout == null || sAdParentLayout.getContext() != activity) {
            removeView(sAdParentLayout);
            sAdParentLayout = new RelativeLayout(activity);
        }
        if (sAdParentLayout.getParent() == null) {
            // Added last to android.R.id.content at full size, so it draws over the game view set
            // with setContentView.
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(sAdParentLayout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return sAdParentLayout;
    }

    private static Object getMetaDataValue(Context context, String name) {
        try {
            // Without GET_META_DATA the metaData bundle is not filled; it is also null when the
            // manifest declares no meta-data.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.get(name);
        } catch (PackageManager.NameNotFoundException e) {
            DGAdLog.e("getMetaData %s: %s", name, e);
            return null;
        }
    }

    /**
     * aapt stores numeric values as Integer or Float, so any value comes back as its string.
     */
    public static String getMetaData(Context context, String name) {
        Object value = getMetaDataValue(context, name);
        return value == null ? null : String.valueOf(value);
    }

    public static long getMetaDataLong(Context context, String name, long defaultValue) {
        Object value = getMetaDataValue(context, name);
        // Example: 30 arrives as Integer and gives 30; 2.5 arrives as Float and truncates to 2; "
        // 45 " is trimmed and parsed to 45; "abc", a Boolean or a missing key give defaultValue.
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                return Long.parseLong(((String) value).trim());
            } catch (NumberFormatException e) {
                DGAdLog.e("getMetaDataLong %s: %s", name, e);
            }
        }
        return defaultValue;
    }

    /**
     * True when the device's locale names an EU/EEA country.
     */
    public static boolean fallUnderGDPR() {
        return GDPR_COUNTRIES.contains(Locale.getDefault().getCountry().toUpperCase(Locale.US));
    }

    private static Handler getHandler() {
        // Built once and rebuilt only if not bound to the main looper, so posting and cancelling
        // go through one handler.
        if (sHandler == null || sHandler.getLooper() != Looper.getMainLooper()) {
            sHandler = new Handler(Looper.getMainLooper());
        }
        return sHandler;
    }

    /**
     * Runs at once on the main thread, otherwise posts to the main looper.
     */
    public static void runOnUIThread(Runnable runnable) {
        // On the main thread the runnable finishes before this returns; from other threads it runs
        // later, in post order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            getHandler().post(runnable);
        }
    }

    public static void runOnUIThread(Runnable runnable, long delayMs) {
        // Always posts, even on the main thread with a delay of 0, so the runnable never runs
        // inside the caller.
        getHandler().postDelayed(runnable, delayMs);
    }

    public static void cancelRunnable(Runnable runnable) {
        // removeCallbacks only touches this handler's own queue, which is why the cached handler
        // matters; pending posts of this exact Runnable are dropped, one already running is not
        // stopped.
        getHandler().removeCallbacks(runnable);
    }

    public static void removeView(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    public static void addView(ViewGroup parent, View view) {
        // Detaching first keeps ViewGroup.addView from throwing for a view that still has a
        // parent; the view is added last among the children.
        removeView(view);
        parent.addView(view);
    }

    /**
     * Nested objects become maps too; JSON null becomes null.
     */
    public static Map<String, Object> jsonToMap(JSONObject json) {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // opt returns the raw value: strings, numbers and booleans pass through and a
            // JSONArray stays a JSONArray. Example: {"a":{"b":1},"c":null} gives a={b=1} and key c
            // present with a null value.
            Object value = json.opt(key);
            if (value instanceof JSONObject) {
                value = jsonToMap((JSONObject) value);
            } else if (value == JSONObject.NULL) {
                value = null;
            }
            map.put(key, value);
        }
        return map;
    }
}
