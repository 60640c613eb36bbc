// Stand-in for the TopOn (AnyThink) ad SDK, which no registry here serves: keeps the SDK setup; loads fill only after init.
package com.anythink.core.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class ATSDK {
    static boolean sInited = false;
    static String sAppId;
    static String sAppKey;
    static Map<String, Object> sCustomMap = new HashMap<>();
    static int sGdprLevel = 0;

    public static void init(Context context, String appId, String appKey) {
        sAppId = appId;
        sAppKey = appKey;
        // Without an app id and key there is no account to serve ads for.
        sInited = context != null && !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey);
        Log.d(ATStandIn.TAG, "init appId=" + appId + " appKey=" + appKey + " inited=" + sInited);
    }

    public static void initCustomMap(Map<String, Object> customMap) {
        sCustomMap = customMap == null ? new HashMap<String, Object>() : new HashMap<>(customMap);
        Log.d(ATStandIn.TAG, "initCustomMap " + sCustomMap);
    }

    public static void setGDPRUploadDataLevel(Context context, int level) {
        sGdprLevel = level;
        Log.d(ATStandIn.TAG, "setGDPRUploadDataLevel " + level);
    }
}
