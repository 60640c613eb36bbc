/*
 * Tests the AppsFlyer bridge through what the SDKs write to the log, read with Logs. It covers
 * events sent at once or after a delay. It also covers how conversion data from the attribution
 * callback reaches the analytics trackers, the stored ad set id and the organic flag.
 * registeredListener uses reflection to find the listener registered with the SDK, so the test can
 * fire the callback itself.
 */
package com.zenbevio.diguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.ixnotia.android.Logs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UnityAppsFlyerTest {
    /**
     * Log tag whose debug lines are counted; setDebugLog(true) comes first so that these lines are
     * written.
     */
    private static final String AF = "AppsFlyer_5.4.3";

    /** The listener UnityAppsFlyer.init registered with the SDK at app start. */
    private static AppsFlyerConversionListener registeredListener() throws Exception {
        // Takes the first declared method that has no parameters and returns a conversion
        // listener, whatever its name, and invokes it as a static method; if there is none the
        // test fails.
        for (Method m : Class.forName("com.appsflyer.AppsFlyerLibCore").getDeclaredMethods()) {
            if (m.getParameterCount() == 0 && m.getReturnType() == AppsFlyerConversionListener.class) {
                m.setAccessible(true);
                return (AppsFlyerConversionListener) m.invoke(null);
            }
        }
        throw new AssertionError("no conversion listener");
    }

    @Test
    public void eventsAndAttributionReachTheTrackersAndTheGame() throws Exception {
        AppsFlyerLib.getInstance().setDebugLog(true);
        UnityAppsFlyer.trackEvent("level_up", "{\"level\":3}");
        UnityAppsFlyer.trackEventDelay("late_event", 500);
        Logs.idle();
        assertEquals(1, Logs.await(AF, "sendTrackingWithEvent: level_up", 1));
        // The event delayed by 500 ms must not be sent on the first idle, only after a further 500
        // ms.
        assertEquals(0, Logs.count(AF, "sendTrackingWithEvent: late_event"));
        Logs.idle(500);
        assertEquals(1, Logs.await(AF, "sendTrackingWithEvent: late_event", 1));

        assertTrue(UnityAppsFlyer.isOrganic());
        Map<String, Object> data = new HashMap<>();
        data.put("media_source", "facebook");
        data.put("campaign", "spring");
        data.put("af_status", "Non-organic");
        data.put("af_adset_id", "42");
        // media_source and campaign must each reach ThinkingData as a separate properties object,
        // and media_source must also reach TalkingData as server. af_status must clear isOrganic
        // and be reported to the game once.
        registeredListener().onConversionDataSuccess(data);
        Logs.idle();
        String td = Logs.of("ThinkingAnalyticsSDK");
        assertTrue(td.contains("\"properties\":{\"media_source\":\"facebook\"}"));
        assertTrue(td.contains("\"properties\":{\"campaign\":\"spring\"}"));
        assertTrue(Logs.of("TalkingDataGA").contains("server=facebook"));
        assertEquals("42", UnityAppsFlyer.af_adset_id());
        assertFalse(UnityAppsFlyer.isOrganic());
        assertEquals(1, Logs.count("Unity", "onAfStatusChanged: Non-organic"));
    }

    @Test
    public void afStatusIgnoresEmptyAndUnchangedValues() {
        UnityAppsFlyer.set_af_status("");
        UnityAppsFlyer.set_af_status("Organic");
        UnityAppsFlyer.set_af_status("Organic");
        assertTrue(UnityAppsFlyer.isOrganic());
        assertEquals(1, Logs.count("Unity", "onAfStatusChanged"));
        UnityAppsFlyer.set_af_status("Non-organic");
        assertFalse(UnityAppsFlyer.isOrganic());
        assertEquals(2, Logs.count("Unity", "onAfStatusChanged"));
    }
}
