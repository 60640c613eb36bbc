/*
 * Robolectric test that launches WXEntryActivity with an intent shaped like WeChat's callback
 * carrying an auth response, and expects the activity to finish and the game to receive the
 * response as JSON.
 */
package com.calrevex.xxl.puzzlegame.wxapi;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.ixnotia.android.Logs;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    @Test
    public void authResponseFromWechatReachesTheGameAndTheActivityFinishes() {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "auth-code-1";
        Bundle extras = new Bundle();
        // toBundle writes the response's fields into the extras the activity reads back.
        resp.toBundle(extras);
        Intent intent = new Intent().putExtras(extras)
                .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
                .putExtra(ConstantsAPI.APP_PACKAGE, "com.tencent.mm")
                .putExtra(ConstantsAPI.SDK_VERSION, Build.SDK_INT)
                .putExtra(ConstantsAPI.CONTENT, (String) null)
                .putExtra(ConstantsAPI.CHECK_SUM, com.tencent.mm.opensdk.channel.a.b.a(null, Build.SDK_INT, "com.tencent.mm"));

        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, intent).create().get();

        assertTrue(activity.isFinishing());
        String game = Logs.of("Unity");
        // The expected JSON matches what WechatCore.onResp builds: errCode stays 0 because the
        // test never sets it, and the code is added because the response is a SendAuth.Resp.
        assertTrue(game, game.contains("UnityMessenger.onWechatResp: {\"type\":1,\"errCode\":0,\"code\":\"auth-code-1\"}"));
    }
}
