/*
 * Keeps one WeChat open API per process and bridges WeChat callbacks to the game: init creates and
 * registers the API, and onReq and onResp reduce each request or response to a small JSON string
 * sent through UnityMessenger.
 */
package com.zenbevio.diguo;

import android.content.Context;

import com.engin.UnityMessenger;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the WeChat open API and hands its requests and responses to the game.
 */
public class WechatCore {
    private static WechatCore sInstance = null;
    private IWXAPI mOpenApi = null;

    public static WechatCore getInstance() {
        if (sInstance == null) {
            sInstance = new WechatCore();
        }
        return sInstance;
    }

    public void init(Context context, String appId) {
        // Built on the application context, so the API holds no activity; registerApp then
        // registers the app id with WeChat.
        mOpenApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, true);
        mOpenApi.registerApp(appId);
    }

    /**
     * Null until init has run.
     */
    public IWXAPI getOpenApi() {
        return mOpenApi;
    }

    public void onReq(BaseReq req) {
        // Requests are passed on with their type alone.
        JSONObject json = new JSONObject();
        try {
            json.put("type", req.getType());
        } catch (JSONException e) {
        }
        UnityMessenger.onWechatReq(json.toString());
    }

    public void onResp(BaseResp resp) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", resp.getType());
            json.put("errCode", resp.errCode);
            // Only auth responses add the code; an auth response with code "auth-code-1" and no
            // error gives {"type":1,"errCode":0,"code":"auth-code-1"}.
            if (resp instanceof SendAuth.Resp) {
                json.put("code", ((SendAuth.Resp) resp).code);
            }
        } catch (JSONException e) {
        }
        UnityMessenger.onWechatResp(json.toString());
    }
}
