// Stand-in for the TalkingData game analytics SDK, which no registry here serves: keeps a device id per install and logs events.
package com.tendcloud.tenddata;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class TalkingDataGA {
    static final String TAG = "TalkingDataGA";

    public static void setVerboseLogDisabled() {
        // The stand-in writes no verbose log: its only lines are the init, event and account records.
    }

    public static void init(Context context, String appId, String channel) {
        Log.i(TAG, "init: appId=" + appId + " channel=" + channel);
    }

    public static synchronized String getDeviceId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        String id = sp.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("device_id", id).apply();
        }
        return id;
    }

    public static void onEvent(String eventId) {
        onEvent(eventId, null);
    }

    public static void onEvent(String eventId, Map<String, Object> params) {
        Log.i(TAG, "onEvent: " + eventId + " " + (params == null ? new JSONObject() : new JSONObject(params)));
    }
}
