/*
 * Wraps TalkingData game analytics. init registers the SDK and an anonymous account keyed by the
 * TalkingData device ID, and onAttributionChanged stores the attribution network as that account's
 * game server. sDeviceId and sNetwork are shared between those two paths, so the network is
 * applied whichever of them runs first. setUser and the string form of trackEvent parse JSON on
 * the shared handler thread, while the other trackEvent overloads call the SDK directly on the
 * caller's thread.
 */
package com.zenbevio.diguo;

import android.content.Context;

import com.cocos2d.diguo.template.Utils;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityTalkingdata {
    public static String sDeviceId = "";
    public static String sNetwork = "";

    public static void init(Context context, String appId, String channel) {
        sDeviceId = getDeviceId(context);
        TalkingDataGA.setVerboseLogDisabled();
        TalkingDataGA.init(context, appId, channel);
        TDGAAccount account = TDGAAccount.setAccount(sDeviceId);
        account.setLevel(1);
        // A network reported before init was saved by onAttributionChanged and is applied here.
        if (!sNetwork.isEmpty()) {
            account.setGameServer(sNetwork);
        }
        account.setAccountType(TDGAAccount.AccountType.ANONYMOUS);
    }

    public static void onAttributionChanged(String network) {
        sNetwork = network;
        // Before init the device ID is empty, so only sNetwork is updated and init applies it
        // later.
        if (!sDeviceId.isEmpty()) {
            TDGAAccount account = TDGAAccount.setAccount(sDeviceId);
            account.setGameServer(network);
        }
    }

    public static void setUser(final String params) {
        Utils.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (params != null) {
                    try {
                        // Strings of two characters or fewer, such as "{}", are ignored; only
                        // name, server, age and level are applied, other keys are skipped, and a
                        // parse error applies nothing.
                        if (params.length() > 2) {
                            JSONObject param = new JSONObject(params);
                            Iterator<String> it = param.keys();
                            TDGAAccount account = TDGAAccount.setAccount(UnityTalkingdata.sDeviceId);
                            while (it.hasNext()) {
                                String key = it.next();
                                if ("name".equals(key)) {
                                    account.setAccountName(param.optString(key));
                                } else if ("server".equals(key)) {
                                    account.setGameServer(param.optString(key));
                                } else if ("age".equals(key)) {
                                    // optInt gives 0 when the value cannot be read as a number.
                                    account.setAge(param.optInt(key));
                                } else if ("level".equals(key)) {
                                    account.setLevel(param.optInt(key));
                                }
                            }
                        }
                    } catch (JSONException e) {
                    }
                }
            }
        });
    }

    public static String getDeviceId(Context context) {
        return TalkingDataGA.getDeviceId(context);
    }

    public static void trackEvent(final String eventId, final String params) {
        Utils.getHandler().post(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> map = new HashMap<>();
                // A null, short or unparsable string still sends the event, with an empty map.
                if (params != null && params.length() > 2) {
                    try {
                        JSONObject param = new JSONObject(params);
                        Iterator<String> it = param.keys();
                        while (it.hasNext()) {
                            String key = it.next();
                            map.put(key, param.get(key));
                        }
                    } catch (JSONException e) {
                    }
                }
                TalkingDataGA.onEvent(eventId, map);
            }
        });
    }

    public static void trackEvent(String eventId) {
        TalkingDataGA.onEvent(eventId);
    }

    public static void trackEvent(String eventId, Map<String, Object> params) {
        TalkingDataGA.onEvent(eventId, params);
    }
}
