// Stand-in for the ThinkingData analytics SDK, which no registry here serves: keeps super properties, user profile and ids, and logs each record as JSON (sends nothing).
package cn.thinkingdata.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThinkingAnalyticsSDK {
    static final String TAG = "ThinkingAnalyticsSDK";

    public enum AutoTrackEventType { APP_START, APP_END }

    private final String appId;
    private final SharedPreferences prefs;
    private final String deviceId;
    private final JSONObject superProperties;
    private final JSONObject profile;
    private String accountId;

    private ThinkingAnalyticsSDK(TDConfig config) {
        appId = config.appId;
        prefs = config.context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).apply();
        }
        deviceId = id;
        superProperties = load(appId + ".super");
        profile = load(appId + ".user");
        accountId = prefs.getString(appId + ".account", null);
        Log.i(TAG, "init: appId=" + appId + " serverUrl=" + config.serverUrl);
    }

    public static synchronized ThinkingAnalyticsSDK sharedInstance(TDConfig config) {
        if (config.instance == null) {
            config.instance = new ThinkingAnalyticsSDK(config);
        }
        return config.instance;
    }

    public static void enableTrackLog(boolean enable) {
        // The stand-in's records are its only output and are always logged.
    }

    public String getDeviceId() {
        return deviceId;
    }

    public synchronized JSONObject getSuperProperties() {
        JSONObject copy = new JSONObject();
        merge(copy, superProperties);
        return copy;
    }

    public synchronized void setSuperProperties(JSONObject properties) {
        merge(superProperties, properties);
        save();
    }

    /**
     * This stub records ta_app_start once, at the time of the call, and ignores APP_END; the
     * ThinkingData SDK records a start event whenever the app comes to the foreground and an end
     * event when it leaves.
     */
    public synchronized void enableAutoTrack(List<AutoTrackEventType> types) {
        if (types.contains(AutoTrackEventType.APP_START)) {
            record("track", "ta_app_start", null, null);
        }
    }

    public void track(String eventName) {
        track(eventName, null);
    }

    public synchronized void track(String eventName, JSONObject properties) {
        record("track", eventName, properties, null);
    }

    public synchronized void track(TDFirstEvent event) {
        String key = appId + ".first." + event.eventName;
        if (prefs.getBoolean(key, false)) {
            Log.i(TAG, "first event already recorded: " + event.eventName);
            return;
        }
        prefs.edit().putBoolean(key, true).apply();
        record("track_first", event.eventName, event.properties, deviceId);
    }

    /**
     * In this stub flush only logs; in the ThinkingData SDK it uploads the queued records to the
     * server.
     */
    public void flush() {
        Log.i(TAG, "flush");
    }

    public synchronized void user_set(JSONObject properties) {
        user("user_set", properties);
    }

    public synchronized void user_setOnce(JSONObject properties) {
        user("user_setOnce", properties);
    }

    public synchronized void user_add(JSONObject properties) {
        user("user_add", properties);
    }

    public synchronized void login(String accountId) {
        this.accountId = accountId;
        save();
        Log.i(TAG, "login: " + accountId);
    }

    public synchronized void logout() {
        accountId = null;
        save();
        Log.i(TAG, "logout");
    }

    private void record(String type, String eventName, JSONObject properties, String firstCheckId) {
        JSONObject all = getSuperProperties();
        merge(all, properties);
        try {
            JSONObject r = base(type);
            r.put("event", eventName);
            r.put("first_check_id", firstCheckId);
            r.put("properties", plain(all));
            Log.i(TAG, r.toString());
        } catch (JSONException e) {
            Log.w(TAG, "event not recorded: " + eventName, e);
        }
    }

    private void user(String type, JSONObject properties) {
        try {
            Iterator<String> keys = properties.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = properties.get(key);
                if ("user_setOnce".equals(type) && profile.has(key)) {
                    continue;
                }
                if ("user_add".equals(type)) {
                    if (!(value instanceof Number)) {
                        continue;
                    }
                    Object old = profile.opt(key);
                    value = add(old instanceof Number ? (Number) old : 0, (Number) value);
                }
                profile.put(key, value);
            }
            save();
            JSONObject r = base(type);
            r.put("properties", plain(properties));
            r.put("profile", plain(profile));
            Log.i(TAG, r.toString());
        } catch (JSONException e) {
            Log.w(TAG, type + " not applied", e);
        }
    }

    private JSONObject base(String type) throws JSONException {
        JSONObject r = new JSONObject();
        r.put("type", type);
        r.put("time", plain(new Date()));
        r.put("distinct_id", deviceId);
        r.put("account_id", accountId);
        return r;
    }

    private static Number add(Number a, Number b) {
        if (isWhole(a) && isWhole(b)) {
            return a.longValue() + b.longValue();
        }
        return new BigDecimal(a.toString()).add(new BigDecimal(b.toString()));
    }

    private static boolean isWhole(Number n) {
        return n instanceof Integer || n instanceof Long || n instanceof Short || n instanceof Byte;
    }

    private static void merge(JSONObject to, JSONObject from) {
        if (from == null) {
            return;
        }
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                to.put(key, from.get(key));
            } catch (JSONException e) {
                Log.w(TAG, "property not kept: " + key, e);
            }
        }
    }

    // Dates become "yyyy-MM-dd HH:mm:ss.SSS" text, inside nested objects and arrays too.
    private static Object plain(Object value) throws JSONException {
        if (value instanceof Date) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format((Date) value);
        }
        if (value instanceof JSONObject) {
            JSONObject in = (JSONObject) value;
            JSONObject out = new JSONObject();
            Iterator<String> keys = in.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                out.put(key, plain(in.get(key)));
            }
            return out;
        }
        if (value instanceof JSONArray) {
            JSONArray in = (JSONArray) value;
            JSONArray out = new JSONArray();
            for (int i = 0; i < in.length(); i++) {
                out.put(plain(in.get(i)));
            }
            return out;
        }
        return value;
    }

    private JSONObject load(String key) {
        try {
            return new JSONObject(prefs.getString(key, "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private void save() {
        try {
            prefs.edit().putString(appId + ".super", plain(superProperties).toString())
                    .putString(appId + ".user", plain(profile).toString())
                    .putString(appId + ".account", accountId).apply();
        } catch (JSONException e) {
            Log.w(TAG, "not saved", e);
        }
    }
}
