/*
 * Checks that the app's start, which Robolectric runs through the application class, set up each
 * SDK from the manifest meta data, judged by reading each SDK's state or its log. The channel
 * "official" shows up in TalkingData, in shuzilm, in TopOn's custom map and in ThinkingData's
 * events. The test then checks that the Google ad id lookup ends with an empty answer and leaves
 * no stored id.
 */
package com.ixnotia.android.colorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cocos2d.diguo.template.Utils;
import com.degoo.diguogameshow.FGHelper;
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
        // instanceof also passes when the running application is a subclass of GlobalApplication.
        assertTrue(app instanceof GlobalApplication);
        assertEquals("a1b2c3d4e5", CrashReport.getAppID());
        assertEquals(app, Utils.getContext());
        assertTrue(Logs.of("AppsFlyer_5.4.3").contains("Initializing AppsFlyer SDK"));
        assertTrue(UnityThinkingData.getDeviceId().length() > 0);
        assertEquals(TalkingDataGA.getDeviceId(app), UnityTalkingdata.sDeviceId);
        assertTrue(Logs.of("TalkingDataGA").contains("init: appId=TDPUZZLEGAME channel=official"));
        assertTrue(Logs.of("TalkingDataGA").contains("type=ANONYMOUS"));
        assertTrue(UMConfigure.getInitStatus());
        assertTrue(Logs.of("shuzilm").contains("init: apiKey=DuApiKeyPuzzle"));
        assertTrue(Logs.of("shuzilm").contains("getQueryID: channel=official"));
        // A non-null session package shows that Adjust was started and queued a session.
        assertNotNull(Logs.awaitAdjustPackage("session"));
        assertTrue(Logs.of("ATSDK").contains("initCustomMap {channel=official}"));
        assertTrue(TopOn.isInited.get());
        assertNotNull(WechatCore.getInstance().getOpenApi());

        // The tracked event's JSON in the log must carry the channel "official".
        UnityThinkingData.trackEvent("opened");
        Logs.idle();
        assertTrue(Logs.of("ThinkingAnalyticsSDK").contains("\"channel\":\"official\""));

        // No Google Play services on this host: the ad id lookup answers "" and no id is kept.
        String[] googleAdId = new String[1];
        // The one-element array holds the answer, because a lambda cannot assign a local variable.
        // The loop waits up to 250 steps of 20 ms and runs the main looper on each step, so an
        // answer posted there is also delivered.
        FGHelper.getGoogleAdId(app, id -> googleAdId[0] = id);
        for (int i = 0; i < 250 && googleAdId[0] == null; i++) {
            Thread.sleep(20);
            Logs.idle();
        }
        assertEquals("", googleAdId[0]);
        assertNull(Utils.getPlayAdId());
        // The Unity log tag must show that a UnityMessenger.onDuQueryID message was sent.
        assertTrue(Logs.of("Unity").contains("UnityMessenger.onDuQueryID: "));
    }
}
