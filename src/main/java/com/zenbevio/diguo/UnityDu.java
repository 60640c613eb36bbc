/*
 * Fetches a device ID through the Main API and caches it. init stores the context, channel and key
 * that every query reuses, and it starts the first query. The listener caches each delivered ID
 * and sends it to UnityMessenger. getDID returns an empty string, and starts another query, until
 * an ID has arrived.
 */
package com.zenbevio.diguo;

import android.content.Context;

import cn.shuzilm.core.Listener;
import cn.shuzilm.core.Main;

import com.engin.UnityMessenger;

public class UnityDu {
    private static Context sContext = null;
    private static String sChannel = null;
    private static String sMessage = null;
    private static String sDID = null;

    public static void init(Context context, String appKey, String channel, String key) {
        sContext = context;
        sChannel = channel;
        sMessage = key;
        Main.init(context, appKey);
        getQueryID();
    }

    public static String getDID() {
        String deviceID = sDID;
        if (deviceID == null) {
            getQueryID();
            return "";
        }
        return deviceID;
    }

    public static void getQueryID() {
        Main.getQueryID(sContext, sChannel, sMessage, 1, new Listener() {
            public void handler(String id) {
                UnityDu.sDID = id;
                UnityMessenger.onDuQueryID(UnityDu.sDID);
            }
        });
    }
}
