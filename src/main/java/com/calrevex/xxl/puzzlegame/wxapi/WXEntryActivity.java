/*
 * Receives intents from the WeChat open SDK, hands them to the shared WechatCore API for decoding,
 * and forwards each resulting request or response to WechatCore before closing itself. The
 * activity keeps no state of its own; everything goes through the WechatCore singleton, and an
 * intent is not handled when its API object is null.
 */
package com.calrevex.xxl.puzzlegame.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.zenbevio.diguo.WechatCore;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (WechatCore.getInstance().getOpenApi() != null) {
            try {
                WechatCore.getInstance().getOpenApi().handleIntent(getIntent(), this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (WechatCore.getInstance().getOpenApi() != null) {
            // Replaces the stored intent so later getIntent() calls return the newest one.
            setIntent(intent);
            WechatCore.getInstance().getOpenApi().handleIntent(intent, this);
        }
    }

    public void onReq(BaseReq baseReq) {
        WechatCore.getInstance().onReq(baseReq);
        finish();
    }

    public void onResp(BaseResp response) {
        WechatCore.getInstance().onResp(response);
        finish();
    }
}
