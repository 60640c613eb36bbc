/*
 * Starts crash reporting, attribution, analytics, ad and login SDKs when the application object is
 * created, reading each key through DGAdUtils. Most SDKs start only when their key is non-empty,
 * but TalkingData and UMeng start without a check. The channel from UnityAppsFlyer.getChannel() is
 * read after UnityAppsFlyer.init and is reused by TalkingData, Du and the TopOn custom map.
 * Everything from Adjust onward sits inside the Adjust token check and is skipped when that token
 * is absent: TopOn, WeChat, DiguoGameShow and the advertising-id lookup.
 */
package com.ixnotia.android.colorio;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.anythink.core.api.ATSDK;
import com.cocos2d.diguo.template.Utils;
import com.degoo.diguogameshow.DiguoGameShow;
import com.degoo.diguogameshow.FGHelper;
import com.degoo.diguogameshow.FGOnDeviceIdsRead;
import com.ixnotia.admediation.TopOn;
import com.ixnotia.admediation.common.DGAdUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;
import com.zenbevio.diguo.UnityAppsFlyer;
import com.zenbevio.diguo.UnityDu;
import com.zenbevio.diguo.UnityTalkingdata;
import com.zenbevio.diguo.UnityThinkingData;
import com.zenbevio.diguo.UnityWechat;

import java.util.HashMap;
import java.util.Map;

public class GlobalApplication extends Application {
    /**
     * Key names looked up through DGAdUtils.getMetaData, not the values themselves; a missing or
     * empty value turns the matching SDK off in most of the checks below.
     */
    static final String WECHAT_APP_ID = "com.diguo.wechat.appid";
    static final String WECHAT_APP_SECRET = "com.diguo.wechat.appsecret";
    static final String TOPON_APP_ID = "com.diguo.topon.appid";
    static final String TOPON_APP_KEY = "com.diguo.topon.appkey";
    static final String TALKING_DATA_APP_ID = "com.diguo.talkingdata.appid";
    static final String THINKING_DATA_APP_ID = "com.diguo.thinkingdata.appid";
    static final String THINKING_DATA_SERVER_URL = "com.diguo.thinkingdata.url";
    static final String BUGLY_APP_ID = "com.diguo.bugly.appid";
    static final String DU_API_KEY = "com.diguo.du.apikey";
    static final String AF_DEV_KEY = "com.diguo.af.appkey";
    /**
     * Keys for the Adjust token and the five numbers passed to AdjustConfig.setAppSecret; the five
     * are read as longs, unlike the string keys above.
     */
    protected static final String Adjust_App_Token = "Adjust_App_Token";
    protected static final String Adjust_App_SecretId = "Adjust_App_SecretId";
    protected static final String Adjust_App_SecretInfo1 = "Adjust_App_SecretInfo1";
    protected static final String Adjust_App_SecretInfo2 = "Adjust_App_SecretInfo2";
    protected static final String Adjust_App_SecretInfo3 = "Adjust_App_SecretInfo3";
    protected static final String Adjust_App_SecretInfo4 = "Adjust_App_SecretInfo4";
    /**
     * Android calls this once in every process the app starts, before any activity, so each SDK
     * below is set up again in each process.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // Since Android 9, processes may not share a WebView data directory, so a process whose
        // name differs from the package name gets its own suffix. This has to happen before that
        // process uses any WebView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {//Android 9.0以上
            String processName = getProcessName();
            if (!getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }

        String bugly_app_id = DGAdUtils.getMetaData(this, BUGLY_APP_ID);
        if (!TextUtils.isEmpty(bugly_app_id)) {
            // Crash reporting starts before the other SDKs, so it can catch failures during their
            // setup; the false argument leaves the SDK's debug mode off.
            CrashReport.initCrashReport(getApplicationContext(), bugly_app_id, false);
        }

        Utils.setContext(this);

        String af_app_key = DGAdUtils.getMetaData(this, AF_DEV_KEY);
        if(!TextUtils.isEmpty(af_app_key)) {
            UnityAppsFlyer.init(this, af_app_key);
        }

        // init thinking data
        String td_app_id = DGAdUtils.getMetaData(this, THINKING_DATA_APP_ID);
        String td_server_url = DGAdUtils.getMetaData(this, THINKING_DATA_SERVER_URL);

        // ThinkingData needs both the app id and the server URL; if either is missing it is not
        // started at all.
        if (!TextUtils.isEmpty(td_app_id) && !TextUtils.isEmpty(td_server_url)) {
            UnityThinkingData.init(this, td_app_id, td_server_url);
        }

        // init talking data
        String talkingdata_app_id = DGAdUtils.getMetaData(this, TALKING_DATA_APP_ID);
        // This call has no emptiness check, so a missing id is passed straight through.
        UnityTalkingdata.init(this, talkingdata_app_id, UnityAppsFlyer.getChannel());

        // prepare umeng
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "");

        // init du manager
        String du_api_key = DGAdUtils.getMetaData(this, DU_API_KEY);
        if (!TextUtils.isEmpty(du_api_key)) {
          // Du gets the same channel as TalkingData and an empty string as its last argument.
          UnityDu.init(this, du_api_key, UnityAppsFlyer.getChannel(), "");
        }

        String adjust_app_token = DGAdUtils.getMetaData(this, Adjust_App_Token);
        if(!TextUtils.isEmpty(adjust_app_token)) {
            // Initialise the SDK
            AdjustConfig config = new AdjustConfig(this, adjust_app_token, AdjustConfig.ENVIRONMENT_PRODUCTION /*Use in production, ENVIRONMENT_SANDBOX for debug*/);
            // -1 is the default when a value is absent. The app secret is set only when the id and
            // all four info values are present; otherwise Adjust starts without one.
            long id = DGAdUtils.getMetaDataLong(this, Adjust_App_SecretId, -1);
            if(-1 != id) {
                long info1 = DGAdUtils.getMetaDataLong(this, Adjust_App_SecretInfo1, -1);
                long info2 = DGAdUtils.getMetaDataLong(this, Adjust_App_SecretInfo2, -1);
                long info3 = DGAdUtils.getMetaDataLong(this, Adjust_App_SecretInfo3, -1);
                long info4 = DGAdUtils.getMetaDataLong(this, Adjust_App_SecretInfo4, -1);
                if(-1 != info1 && -1 != info2 && -1 != info3 && -1 != info4) {
                    config.setAppSecret(id, info1, info2, info3, info4);
                }
            }
            // Adjust.onCreate runs before the lifecycle callbacks are registered, so the first
            // resume they forward reaches an SDK that has already started.
            Adjust.onCreate(config);
            registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());

            // The channel goes into the ATSDK custom map before TopOn.init, so it is in place when
            // the mediation SDK starts.
            Map<String,Object> customMap = new HashMap<String, Object>();
            String channel = UnityAppsFlyer.getChannel();
            customMap.put("channel",channel);
            ATSDK.initCustomMap(customMap);
            // Prepare TopOn
            TopOn.init(this, DGAdUtils.getMetaData(this, TOPON_APP_ID), DGAdUtils.getMetaData(this, TOPON_APP_KEY));

            // Only the app id decides whether WeChat starts; the secret may be empty and is passed
            // through as it is.
            String wechat_app_id = DGAdUtils.getMetaData(this, WECHAT_APP_ID);
            String wechat_app_secret = DGAdUtils.getMetaData(this, WECHAT_APP_SECRET);

            // Pass on the wechat keys
            if (!TextUtils.isEmpty(wechat_app_id)) {
                UnityWechat.init(this, wechat_app_id, wechat_app_secret);
            }

            DiguoGameShow.setContext(this);

            // The ThinkingData device id is stored as FGHelper's IDFA, but only when it is
            // non-empty.
            String iosIdfa = UnityThinkingData.getDeviceId();
            if(!TextUtils.isEmpty(iosIdfa)) {
                FGHelper.setIDFA(iosIdfa);
            }

            // The Google advertising id arrives through a callback; an empty result leaves the
            // Play ad id in Utils unchanged.
            FGHelper.getGoogleAdId(this, new FGOnDeviceIdsRead() {
                @Override
                public void onGoogleAdIdRead(String googleAdId) {
                    if (!TextUtils.isEmpty(googleAdId)) {
                        Utils.setPlayAdId(googleAdId);
                    }
                }
            });
        }
    }

    /**
     * Forwards only the resume and pause of every activity to Adjust. It is registered once per
     * process, after Adjust.onCreate.
     */
    private static final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Intentionally empty
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Intentionally empty
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Intentionally empty
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            // Intentionally empty
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Intentionally empty
        }
    }
}
