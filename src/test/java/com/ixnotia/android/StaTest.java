/*
 * Checks Sta's statistics on ad shows: per-kind counters in its shared preferences, milestone and
 * threshold events, daily counters that reset after a day, and the properties sent to
 * ThinkingData, AppsFlyer and TalkingData. Each result is read from an SDK's log output through
 * Logs. AppsFlyer logs from its own thread, so its checks wait with Logs.await, while the
 * ThinkingData checks read the log after running the main looper. ad builds a TopOn show with a
 * given revenue and location token, and interstitial builds one from an adapter with a given
 * placement.
 */
package com.ixnotia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.anythink.core.api.ATAdInfo;
import com.appsflyer.AppsFlyerLib;
import com.cocos2d.diguo.template.Utils;
import com.ixnotia.admediation.DGAdInfo;
import com.ixnotia.admediation.adapter.DGAdInterstitialAdapter;
import com.ixnotia.admediation.type.DGAdPlatform;
import com.ixnotia.admediation.type.DGAdType;
import com.tinypiece.android.common.support.AdInfo;
import com.zenbevio.diguo.UnityThinkingData;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StaTest {
    private static final String AF = "AppsFlyer_5.4.3";
    private static final String TD = "ThinkingAnalyticsSDK";

    @Before
    public void setUp() {
        // The tests count AppsFlyer's "sendTrackingWithEvent" lines, which are read from its log
        // once debug logging is on.
        AppsFlyerLib.getInstance().setDebugLog(true);
    }

    private static AdInfo ad(double revenue, String token) {
        Map<String, Object> info = new HashMap<>();
        // The revenue is held in the ATAdInfo. The token, a JSON string such as {"id":2}, becomes
        // the location property.
        info.put("sdk_info", new ATAdInfo("b60dab65c2d8f3", "RewardedVideo", "CNY", revenue, 0, "n1", 0, "exact", "", "show-1", 0, null));
        return new AdInfo(new DGAdInfo(DGAdPlatform.TopOn, info), token);
    }

    private static AdInfo interstitial(String placementId, String token) {
        Map<String, Object> config = new HashMap<>();
        config.put("platform", "TopOn");
        config.put("platform_placement_id", placementId);
        return new AdInfo(new DGAdInfo(new DGAdInterstitialAdapter("1", config, DGAdType.Interstitial)), token);
    }

    private static SharedPreferences.Editor prefs() {
        return Sta.sharedPreferences().edit();
    }

    @Test
    public void adShowsAreCountedAndReported() throws Exception {
        // After these five calls, ad_show has reached 3, and the splash, inter and video counters
        // are 1 each.
        Sta.onSplashAdShow(ad(0.002, null));
        Sta.onInterstitialAdShow(interstitial("b60dab658ec1d1", "{\"id\":4}"));
        Sta.onRewardedVideoAdShow(ad(0.01, "{\"id\":2}"));
        Sta.onNativeAdShow(ad(0.01, "{\"id\":6}"));
        Sta.onSplashNoAd();
        Logs.idle();
        SharedPreferences sp = Sta.sharedPreferences();
        assertEquals(3, sp.getInt("ad_show", 0));
        assertEquals(1, sp.getInt("splash_show", 0));
        assertEquals(1, sp.getInt("inter_show", 0));
        assertEquals(1, sp.getInt("video_show", 0));
        String td = Logs.of(TD);
        for (String event : new String[]{"ad_splash_show", "ad_int_show", "ad_rv_show", "ad_native_show", "ad_splash_show_butnone", "Topon_ilrd", "ad_all_show"}) {
            assertTrue(event, td.contains("\"event\":\"" + event + "\""));
        }
        assertTrue(td.contains("\"Int_Location\":4") && td.contains("\"RV_Location\":2") && td.contains("\"Native_Location\":6"));
        assertTrue(td.contains("\"adunit_id\":\"b60dab65c2d8f3\""));
        assertTrue(td.contains("\"daily_rv_number\":1"));
        // Exactly three Topon_ilrd events must reach AppsFlyer within await's limit of 5 s.
        assertEquals(3, Logs.await(AF, "sendTrackingWithEvent: Topon_ilrd", 3));
        assertTrue(Logs.of("TalkingDataGA").contains("onEvent: Topon_ilrd"));
    }

    @Test
    public void milestonesFireOnceAtTheirCountAndNonePastTheLast() throws Exception {
        // Starting from 4, the first show brings the count to 5 and fires 5_ads_show, and the
        // second makes 6. Starting from 30, the show fires no milestone, because it is past the
        // last one.
        prefs().putInt("ad_show", 4).commit();
        Sta.onSplashAdShow(ad(0, null));
        Sta.onSplashAdShow(ad(0, null));
        prefs().putInt("ad_show", 30).commit();
        Sta.onSplashAdShow(ad(0, null));
        Logs.idle();
        assertEquals(1, Logs.await(AF, "sendTrackingWithEvent: 5_ads_show", 1));
        // The 200 ms wait gives AppsFlyer's thread time to log any extra milestone before the
        // exact count is checked.
        Thread.sleep(200);
        assertEquals(1, Logs.count(AF, "_ads_show"));
    }

    @Test
    public void firstVideoEcpmEventsStopAtTheFirstThresholdNotReached() throws Exception {
        // The first video's revenue of 0.19 fires every threshold up to over180, but not over200.
        // The second show, at 0.5, adds nothing, so each event appears once.
        Sta.onRewardedVideoAdShow(ad(0.19, null));
        Sta.onRewardedVideoAdShow(ad(0.5, null));
        Logs.idle(500);
        String td = Logs.of(TD);
        for (int over : new int[]{60, 80, 100, 120, 150, 180}) {
            assertEquals(1, Logs.count(TD, "\"event\":\"topon_ilrd_over" + over + "\""));
            assertEquals(1, Logs.await(AF, "sendTrackingWithEvent: topon_ilrd_over" + over, 1));
        }
        assertTrue(!td.contains("topon_ilrd_over200") && !td.contains("topon_ilrd_over300"));
    }

    @Test
    public void dayOneVideoEventsOnlyWithin24HoursOfRegistration() throws Exception {
        // With registration one hour ago, video_show goes from 2 to 3 and fires DNU_RVover3. With
        // registration 25 hours ago, the count goes from 4 to 5: it fires adrvshow_over5 to
        // AppsFlyer but no DNU_RVover5.
        UnityThinkingData.setSuperProperties(new JSONObject().put("reg_time", new Date(System.currentTimeMillis() - 3600_000L)));
        prefs().putInt("video_show", 2).commit();
        Sta.onRewardedVideoAdShow(ad(0, null));
        UnityThinkingData.setSuperProperties(new JSONObject().put("reg_time", new Date(System.currentTimeMillis() - 25 * 3600_000L)));
        prefs().putInt("video_show", 4).commit();
        Sta.onRewardedVideoAdShow(ad(0, null));
        Logs.idle();
        assertEquals(1, Logs.count(TD, "\"event\":\"DNU_RVover3\""));
        assertEquals(0, Logs.count(TD, "DNU_RVover5"));
        assertEquals(1, Logs.await(AF, "sendTrackingWithEvent: adrvshow_over5", 1));
    }

    @Test
    public void dailyCountResetsOnceADayHasPassed() {
        // With the reset time one minute ahead, the count is kept, so 7 plus 1 gives 8. With the
        // reset time in the past, the next read gives 0 and sets the reset time to
        // getStandardZeroTime plus 24 hours.
        prefs().putLong("daily_reset", System.currentTimeMillis() + 60_000).putInt("daily_rv_number", 7).commit();
        assertEquals(8, Sta.addDaily("daily_rv_number", 1));
        prefs().putLong("daily_reset", System.currentTimeMillis() - 1).commit();
        assertEquals(0, Sta.getDaily("daily_rv_number"));
        assertEquals(Utils.getStandardZeroTime() + 24 * 3600_000L, Sta.sharedPreferences().getLong("daily_reset", 0));
    }

    @Test
    public void interstitialPlacementDecidesTheEventAndABadTokenGivesMinusOne() {
        // Placement b60dab658ec1d1 reports ad_int_show with Int_Location. Any other placement
        // reports ad_video_show with Video_Location. A token that is not JSON gives a location of
        // -1.
        Sta.onInterstitialAdShow(interstitial("b60dab658ec1d1", "{\"id\":1}"));
        Sta.onInterstitialAdShow(interstitial("other", "{\"id\":2}"));
        Sta.onNativeAdShow(ad(0, "not json"));
        Logs.idle();
        String td = Logs.of(TD);
        assertTrue(td.contains("\"event\":\"ad_int_show\",\"properties\":{") && td.contains("\"Int_Location\":1"));
        assertTrue(td.contains("\"event\":\"ad_video_show\",\"properties\":{") && td.contains("\"Video_Location\":2"));
        assertTrue(td.contains("\"Native_Location\":-1"));
    }
}
