/*
 * Unity-facing call that initialises WechatCore with the given app id.
 */
package com.zenbevio.diguo;

import android.content.Context;

public class UnityWechat {
    public static void init(Context context, String appId, String appSecret) {
        WechatCore.getInstance().init(context, appId);
    }
}
