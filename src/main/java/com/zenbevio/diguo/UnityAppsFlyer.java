/*
 * Starts AppsFlyer attribution and records what it reports. Conversion and app-open callbacks
 * write the media source and a fixed list of attribution fields to the analytics user profile, and
 * the conversion callback also passes the media source to UnityTalkingdata. af_status and
 * af_adset_id are kept in a private SharedPreferences file so isOrganic and the getters see them
 * across launches, and a changed af_status is announced through UnityMessenger. Event tracking
 * funnels through one overload that posts to the shared handler, optionally delayed; the
 * preferences helpers need Utils.getContext() to be set.
 */
package com.zenbevio.diguo;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.cocos2d.diguo.template.Utils;
import com.engin.UnityMessenger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityAppsFlyer {
    private static String sChannel = "";
    /**
     * Attribution keys copied to the user profile when present in the callback data; absent keys
     * are skipped.
     */
    private static final String[] sAttrs = {"af_status", "campaign", "campaign_id", "af_siteid", "adset", "adset_id", "af_ad", "ad_id", "af_adset", "af_adset_id"};
    /**
     * Name of the SharedPreferences file holding af_status and af_adset_id.
     */
    private static String kPreferences = "UnityAppsFlyer";

    public static void init(Context context, String dev_key) {
        final Context appContext = context.getApplicationContext();
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                // Data without a media_source key is recorded as "Organic" in both analytics
                // services.
                if (conversionData.containsKey("media_source")) {
                    UnityThinkingData.user_setOnce("media_source", (String) conversionData.get("media_source"));
                    UnityTalkingdata.onAttributionChanged((String) conversionData.get("media_source"));
                } else {
                    UnityThinkingData.user_setOnce("media_source", "Organic");
                    UnityTalkingdata.onAttributionChanged("Organic");
                }
                for (String key : UnityAppsFlyer.sAttrs) {
                    if (conversionData.containsKey(key)) {
                        UnityThinkingData.user_setOnce(key, (String) conversionData.get(key));
                    }
                }
                if (conversionData.containsKey("af_adset_id")) {
                    UnityAppsFlyer.set_af_adset_id((String) conversionData.get("af_adset_id"));
                }
                if (conversionData.containsKey("af_status")) {
                    UnityAppsFlyer.set_af_status((String) conversionData.get("af_status"));
                }
            }

            public void onConversionDataFail(String s) {
            }

            // Mirrors onConversionDataSuccess for app-open attribution, except that
            // UnityTalkingdata is not updated here.
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                if (attributionData.containsKey("media_source")) {
                    UnityThinkingData.user_setOnce("media_source", attributionData.get("media_source"));
                } else {
                    UnityThinkingData.user_setOnce("media_source", "Organic");
                }
                for (String key : UnityAppsFlyer.sAttrs) {
                    if (attributionData.containsKey(key)) {
                        UnityThinkingData.user_setOnce(key, attributionData.get(key));
                    }
                }
                if (attributionData.containsKey("af_adset_id")) {
                    UnityAppsFlyer.set_af_adset_id(attributionData.get("af_adset_id"));
                }
                if (attributionData.containsKey("af_status")) {
                    UnityAppsFlyer.set_af_status(attributionData.get("af_status"));
                }
            }

            public void onAttributionFailure(String s) {
            }
        };
        AppsFlyerLib.getInstance().setCollectIMEI(true);
        AppsFlyerLib.getInstance().init(dev_key, conversionListener, appContext);
        AppsFlyerLib.getInstance().startTracking(appContext);
        // Read after startTracking; getChannel returns the empty string until init has run.
        sChannel = AppsFlyerLib.getInstance().getOutOfStore(appContext);
    }

    public static void trackEvent(String event_key) {
        trackEvent(event_key, "");
    }

    public static void trackEventDelay(String event_key, long delay_ms) {
        trackEvent(event_key, new JSONObject(), delay_ms);
    }

    public static void trackEvent(final String event_key, final JSONObject params) {
        trackEvent(event_key, params, 0L);
    }

    /**
     * All other trackEvent overloads end here; a delay_ms of 0 posts without delay, and the params
     * are copied into a map only when the runnable runs.
     */
    public static void trackEvent(final String event_key, final JSONObject params, long delay_ms) {
        Utils.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> values = new HashMap<>();
                Context context = Utils.getContext().getApplicationContext();
                try {
                    Iterator<String> keys = params.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        values.put(key, params.get(key));
                    }
                } catch (JSONException e) {
                }
                // Example: {"af_revenue": 6} is sent as af_revenue 6 with af_currency "CNY"; a
                // currency supplied by the caller is left alone.
                if (values.containsKey("af_revenue") && !values.containsKey("af_currency")) {
                    values.put("af_currency", "CNY");
                }
                AppsFlyerLib.getInstance().trackEvent(context, event_key, values);
            }
        }, delay_ms);
    }

    public static void trackEvent(String event_key, String parameters_json) {
        // Null strings, or strings of two characters or fewer such as "{}", send the event with no
        // parameters; unparsable JSON drops the event entirely.
        if (parameters_json == null || parameters_json.length() <= 2) {
            trackEvent(event_key, new JSONObject());
            return;
        }
        try {
            JSONObject params = new JSONObject(parameters_json);
            trackEvent(event_key, params);
        } catch (JSONException e) {
        }
    }

    public static String getChannel() {
        return sChannel;
    }

    public static boolean isOrganic() {
        String afSt = af_status();
        // A missing stored status counts as organic, as does the literal "Organic".
        return TextUtils.isEmpty(afSt) || "Organic".equals(afSt);
    }

    public static String af_status() {
        return sharedPreferences().getString("af_status", "");
    }

    public static void set_af_status(String af_status) {
        // Empty or unchanged values are ignored, so onAfStatusChanged fires only on a real change;
        // apply writes to disk asynchronously, but the in-memory value updates at once.
        if (TextUtils.isEmpty(af_status) || af_status.equals(af_status())) {
            return;
        }
        SharedPreferences.Editor editor = sharedPreferences().edit();
        editor.putString("af_status", af_status);
        editor.apply();
        UnityMessenger.onAfStatusChanged(af_status);
    }

    public static String af_adset_id() {
        return sharedPreferences().getString("af_adset_id", "");
    }

    public static void set_af_adset_id(String af_adset_id) {
        // Same guard as set_af_status, but no listener is notified.
        if (TextUtils.isEmpty(af_adset_id) || af_adset_id.equals(af_adset_id())) {
            return;
        }
        SharedPreferences.Editor editor = sharedPreferences().edit();
        editor.putString("af_adset_id", af_adset_id);
        editor.apply();
    }

    public static SharedPreferences sharedPreferences() {
        // Looked up on each call rather than cached.
        return Utils.getContext().getSharedPreferences(kPreferences, Context.MODE_PRIVATE);
    }
}
