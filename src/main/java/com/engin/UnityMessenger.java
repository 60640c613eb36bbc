/*
 * Forwards Android events to Unity through UnitySendMessage, one Unity method name per event, all
 * sent to the object named GAME_OBJECT.
 */
package com.engin;

import com.unity3d.player.UnityPlayer;

/**
 * Messages from the Android layer to the game object that listens for them.
 */
public class UnityMessenger {
    /**
     * Must match the name of the Unity scene object that has these methods.
     */
    public static final String GAME_OBJECT = "UnityMessenger";

    public static void onDuQueryID(String id) {
        send("onDuQueryID", id);
    }

    public static void onAfStatusChanged(String afStatus) {
        send("onAfStatusChanged", afStatus);
    }

    public static void onWechatReq(String json) {
        send("onWechatReq", json);
    }

    public static void onWechatResp(String json) {
        send("onWechatResp", json);
    }

    private static void send(String method, String message) {
        // Null becomes "" so every message reaches Unity as a string.
        UnityPlayer.UnitySendMessage(GAME_OBJECT, method, message != null ? message : "");
    }
}
