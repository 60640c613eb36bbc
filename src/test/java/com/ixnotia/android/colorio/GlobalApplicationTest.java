package com.ixnotia.android.colorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.adjust.sdk.Adjust;
import com.cocos2d.diguo.template.Utils;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.ixnotia.admediation.TopOn;
import com.ixnotia.android.Logs;
import com.tencent.bugly.crashreport.CrashReport;
import com.tendcloud.tenddata.TalkingDataGA;
import com.umeng.commonsdk.UMConfigure;
import com.zenbevio.diguo.UnityTalkingdata;
import com.zenbevio.diguo.UnityThinkingData;
import com.zenbevio.diguo.WechatCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GlobalApplicationTest {
    @Test
    public void appStartSetsUpEverySdkFromTheMetaData() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof GlobalApplication);
        assertEquals("a1b2c3d4e5", CrashReport.getAppID());
        assertEquals(app, Utils.getContext());
        assertTrue(Logs.of("AppsFlyer_5.4.3").contains("Initializing AppsFlyer SDK"));
        assertTrue(UnityThinkingData.getDeviceId().length() > 0);
        assertEquals(TalkingDataGA.getDeviceId(app), UnityTalkingdata.sDeviceId);
        assertTrue(Logs.of("TalkingDataGA").contains("type=ANONYMOUS"));
        assertTrue(UMConfigure.getInitStatus());
        assertTrue(Logs.of("shuzilm").contains("init: apiKey=DuApiKeyPuzzle"));
        assertTrue(Adjust.isEnabled());
        assertTrue(Logs.of("ATSDK").contains("initCustomMap"));
        assertTrue(TopOn.isInited.get());
        assertNotNull(WechatCore.getInstance().getOpenApi());

        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(app).getId(), Logs.awaitPlayAdId());
        assertTrue(Logs.of("Unity").contains("UnityMessenger.onDuQueryID: "));
    }
}
