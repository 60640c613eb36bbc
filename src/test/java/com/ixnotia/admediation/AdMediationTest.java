/*
 * Robolectric tests that drive the ad mediation with the TopOn SDK classes: banner placements with
 * their refresh and layout, interstitial and rewarded video adapters, the rewarded-video global
 * listener, the TopOn error-code mapping, the TopOn splash singleton and adapter error paths.
 * Every test except the error-code table begins with Rec.start, and tearDown ends with Rec.stop.
 * Rec objects hand out implementations of listener interfaces through as(), and the tests compare
 * their calls lists with the callbacks expected, in order. Time is advanced with idle(ms), so the
 * banner's waits are reached by idling exactly that long.
 */
package com.ixnotia.admediation;

import static com.ixnotia.admediation.Rec.idle;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATStandIn;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAdListener;
import com.ixnotia.admediation.adapter.DGAdBannerAdapter;
import com.ixnotia.admediation.adapter.DGAdInterstitialAdapter;
import com.ixnotia.admediation.adapter.DGAdRewardedVideoAdapter;
import com.ixnotia.admediation.base.R;
import com.ixnotia.admediation.common.DGAdUtils;
import com.ixnotia.admediation.event.DGAdRewardedVideoCustomEvent;
import com.ixnotia.admediation.placement.DGAdBannerPlacement;
import com.ixnotia.admediation.type.DGAdErrorCode;
import com.ixnotia.admediation.type.DGAdType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.ref.WeakReference;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdMediationTest {
    @After
    public void tearDown() {
        Rec.stop();
    }

    private static Map<String, Object> cfg(String placement) {
        // The placement's platform config from DGAdMediationManager, with the same "1" the
        // adapters below take as their first argument; tests add keys to the returned map.
        return DGAdMediationManager.getPlatformInfo(placement, "1");
    }

    @Test
    public void bannerPlacementShowsRefreshesHidesAndBbannerIsFramed() {
        Rec.start();
        Rec r = new Rec();
        DGAdBannerPlacement p = new DGAdBannerPlacement("banner");
        p.setListener(r.as(DGAdPlacement.DGAdPlacementListener.class));
        p.showAD(false);
        idle(1000); // the first request waits start_interval
        View ad = p.getBannerView().getChildAt(0);
        assertTrue(ad instanceof ATBannerView);
        // The TopOn banner is laid out 320 wide inside the placement's container, and that
        // container sits in the shared ad layer over the activity.
        assertEquals(320, ad.getLayoutParams().width);
        assertSame(DGAdUtils.getAdParentLayout(), p.getBannerView().getParent());
        // Order expected for a successful first show: refresh, impression, then filled.
        assertEquals(asList("onBannerDidRefresh", "onPlacementImpression", "onPlacementFilled"), r.calls);
        r.calls.clear();
        idle(30000); // loop_interval: nothing cached, so it reports, loads and swaps in the new banner
        assertEquals(asList("onBannerDidFailToRefresh", "onBannerDidRefresh", "onPlacementImpression", "onPlacementFilled"), r.calls);
        View ad2 = p.getBannerView().getChildAt(0);
        // The new banner replaces the old one, which is detached rather than left in the
        // container.
        assertTrue(ad2 instanceof ATBannerView && ad2 != ad && ad.getParent() == null);
        p.hideAD();
        // Hiding uses INVISIBLE, not GONE, so the container keeps its layout space.
        assertEquals(View.INVISIBLE, p.getBannerView().getVisibility());
        idle(60000); // no refresh while hidden
        assertEquals(4, r.calls.size());
        p.cleanAd();
        assertNull(ad2.getParent());

        DGAdBannerPlacement b = new DGAdBannerPlacement("bbanner");
        idle(1000);
        b.showAD(true); // the cached ad alone
        // Asks for 150 by 125, half of 300 by 250: the container keeps its 300-wide layout and the
        // border is scaled by 150 / 300 = 0.5 instead.
        b.setFrame(0, 0, 150, 125, false);
        b.setBorderColor(Color.RED);
        ViewGroup v = b.getBannerView();
        assertEquals(300, v.getLayoutParams().width);
        assertEquals(Color.RED, ((ColorDrawable) v.getChildAt(0).getBackground()).getColor());
        assertEquals(0.5f, v.getChildAt(0).getScaleX(), 0.001f);
        // Children of the framed view: the border at index 0, a container holding the 300x250
        // banner at 1, and a container holding the ad flag image at 2.
        View bb = ((ViewGroup) v.getChildAt(1)).getChildAt(0);
        assertTrue(bb instanceof ATBannerView);
        assertEquals(250, bb.getLayoutParams().height);
        ImageView flag = (ImageView) ((ViewGroup) v.getChildAt(2)).getChildAt(0);
        assertEquals(R.drawable.ad, shadowOf(flag.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void bannerPlacementBbannerWithoutContentHidesAndRefreshWithoutCacheLoads() {
        Rec.start();
        Rec r = new Rec();
        DGAdBannerPlacement b = new DGAdBannerPlacement("bbanner");
        b.showAD(false); // nothing loaded yet
        // With nothing loaded yet, the framed banner is kept invisible rather than shown empty.
        assertEquals(View.INVISIBLE, b.getBannerView().getVisibility());
        DGAdBannerPlacement p = new DGAdBannerPlacement("banner");
        p.setListener(r.as(DGAdPlacement.DGAdPlacementListener.class));
        idle(1000);
        assertNotNull(p.popCache()); // the first load, taken out of the cache
        // A refresh with an empty cache, called directly rather than by the timer.
        p.onRefresh(null);
        // onPlacementFilled comes from the first load; the refresh then fails, with null as its
        // second argument.
        assertEquals(asList("onPlacementFilled", "onBannerDidFailToRefresh"), r.calls);
        assertNull(r.arg("onBannerDidFailToRefresh", 1));
        idle(3000); // request_interval
        // One request interval after the failed refresh, a new load has refilled the cache.
        assertTrue(p.hasCached());
    }

    @Test
    public void interstitialLoadsShowsAndReportsEveryEvent() {
        Rec.start();
        Rec r = new Rec();
        DGAdInterstitialAdapter a = new DGAdInterstitialAdapter("1", cfg("interstitial"), DGAdType.Interstitial,
                r.as(DGAdInterstitialAdapter.DGAdInterstitialAdapterListener.class));
        a.loadAd();
        // idle(0) runs whatever is already queued on the main looper without moving time forward.
        idle(0);
        a.showInterstitial();
        // Showing opens a dialog; the test clicks its views tagged "ad" and "close" and expects a
        // click and then a dismissal.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        dialog.findViewWithTag("ad").performClick();
        dialog.findViewWithTag("close").performClick();
        idle(0);
        assertEquals(asList("onInterstitialLoaded", "onInterstitialShown", "onInterstitialClicked", "onInterstitialDismissed"), r.calls);
        // The shown event's second argument is a DGAdInfo wrapping the TopOn ATAdInfo, whose
        // placement id must equal the fixed value pinned here.
        DGAdInfo info = (DGAdInfo) r.arg("onInterstitialShown", 1);
        assertEquals("b60dab658ec1d1", ((ATAdInfo) info.getSdkInfo()).getTopOnPlacementId());
    }

    @Test
    public void rewardedVideoPlaysRewardsOnceWithServerSideExtras() {
        Rec.start();
        // Server-side reward data is built from these extras: the reward's custom data must start
        // with the app_id and an underscore.
        DGAdMediationManager.setExtraInfo("app_id", "game");
        DGAdMediationManager.setExtraInfo("user_id", 7);
        Rec r = new Rec();
        DGAdRewardedVideoAdapter a = new DGAdRewardedVideoAdapter("1", cfg("rewarded_video"), DGAdType.RewardedVideo,
                r.as(DGAdRewardedVideoAdapter.DGAdRewardedVideoAdapterListener.class));
        a.loadAd();
        idle(0);
        a.show();
        idle(5000);
        assertEquals(asList("onRewardedVideoLoadSuccess", "onRewardedVideoStarted", "onRewardedVideoCompleted", "onRewardedVideoClosed"), r.calls);
        ATAdInfo info = (ATAdInfo) ((DGAdInfo) r.arg("onRewardedVideoCompleted", 1)).getSdkInfo();
        assertTrue(info.getRewardUserCustomData().startsWith("game_"));
    }

    @Test
    public void globalRewardedVideoListenerGetsEventsAndIsHeldWeakly() throws Exception {
        Rec.start();
        Rec g = new Rec();
        DGAdRewardedVideoAdapter.DGAdRewardedVideoAdapterListener l = g.as(DGAdRewardedVideoAdapter.DGAdRewardedVideoAdapterListener.class);
        // A weak reference shows whether anything besides the local variable keeps the listener
        // alive.
        WeakReference<Object> ref = new WeakReference<>(l);
        DGAdRewardedVideoAdapter.setGlobalAdListener(l);
        new DGAdRewardedVideoAdapter("1", cfg("rewarded_video"), DGAdType.RewardedVideo, null).show(); // installs the global adapter
        // An event sent to the custom events' global listener must reach the adapter's global
        // listener once the looper runs.
        DGAdRewardedVideoCustomEvent.getGlobalAdListener().onRewardedVideoClosed(null);
        idle(0);
        assertEquals(asList("onRewardedVideoClosed"), g.calls);
        l = null;
        // Drops the only strong reference and gives collection up to 50 tries of 10 ms each; the
        // listener must be gone after that.
        for (int i = 0; i < 50 && ref.get() != null; i++) {
            System.gc();
            Thread.sleep(10);
        }
        assertNull(ref.get());
    }

    @Test
    public void topOnErrorCodesMap() {
        // Each code beside the error code TopOn.errorCode must give: 9990 and 9991 share
        // NETWORK_INVALID_STATE, 2003 and 2004 share NETWORK_INVALID_REQUEST, and 1234 gives
        // UNSPECIFIED.
        String[] codes = {"10001", "2009", "9999", "9990", "9991", "2003", "2004", "4001", "1234"};
        DGAdErrorCode[] want = {DGAdErrorCode.ADAPTER_CONFIGURATION_ERROR, DGAdErrorCode.LOAD_TOO_FREQUENTLY_ERROR,
                DGAdErrorCode.NO_CONNECTION, DGAdErrorCode.NETWORK_INVALID_STATE, DGAdErrorCode.NETWORK_INVALID_STATE,
                DGAdErrorCode.NETWORK_INVALID_REQUEST, DGAdErrorCode.NETWORK_INVALID_REQUEST, DGAdErrorCode.NO_FILL,
                DGAdErrorCode.UNSPECIFIED};
        for (int i = 0; i < codes.length; i++)
            assertEquals(codes[i], want[i], TopOn.errorCode(new AdError(codes[i], "")));
    }

    @Test
    public void topOnRewardedVideoRewardsOnceNeedsBothIdsAndFallsBackToGlobalListener() {
        Activity act = Rec.start();
        DGAdMediationManager.setExtraInfo("app_id", "game");
        DGAdMediationManager.setExtraInfo("user_id", null); // no user id: no server-side reward
        Rec r = new Rec(), g = new Rec();
        TopOnRewardedVideo ev = new TopOnRewardedVideo();
        // The event is driven directly, with the rewarded_video config as extras and r as its
        // instance listener.
        ev.loadRewardedVideo(act, r.as(DGAdRewardedVideoCustomEvent.DGAdRewardedVideoCustomEventListener.class), cfg("rewarded_video"));
        idle(0);
        ev.show();
        DGAdRewardedVideoCustomEvent.DGAdRewardedVideoCustomEventListener old = DGAdRewardedVideoCustomEvent.getGlobalAdListener();
        // The current global listener is saved and put back afterwards so later tests keep it.
        DGAdRewardedVideoCustomEvent.setGlobalAdListener(g.as(DGAdRewardedVideoCustomEvent.DGAdRewardedVideoCustomEventListener.class));
        // Invalidated while playing: later events can no longer reach r and must go to the global
        // listener g.
        ev.onInvalidate();
        idle(5000); // play end and reward both come: one completion
        DGAdRewardedVideoCustomEvent.setGlobalAdListener(old);
        assertEquals(asList("onRewardedVideoLoadSuccess", "onRewardedVideoStarted"), r.calls);
        assertEquals(asList("onRewardedVideoCompleted", "onRewardedVideoClosed"), g.calls);
        Map<?, ?> info = (Map<?, ?>) g.arg("onRewardedVideoCompleted", 0);
        // With user_id null the custom data stays null, unlike the "game_"-prefixed data when both
        // ids are set.
        assertNull(((ATAdInfo) info.get("sdk_info")).getRewardUserCustomData());
        // Reward id parsing: "game_x" yields rv_uuid "x", while "a_b_c" with two underscores and
        // "abc" with none yield no reward id.
        assertEquals("x", ev.getAdInfo(ATStandIn.adInfo("p", "RewardedVideo", null, "game_x")).get("rv_uuid"));
        assertNull(ev.getRewardUUID(ATStandIn.adInfo("p", "RewardedVideo", null, "a_b_c")));
        assertNull(ev.getRewardUUID(ATStandIn.adInfo("p", "RewardedVideo", null, "abc")));
    }

    @Test
    public void topOnSplashKeepsFirstInitHandsReadyAdOverAndInvalidatesOnNoAd() {
        Activity act = Rec.start();
        Rec r = new Rec(), r2 = new Rec();
        // The singleton field is cleared so this test starts from a fresh instance, and cleared
        // again at the end so none is left for later tests.
        TopOnSplash.sInstance = null;
        TopOnSplash s = TopOnSplash.getInstance();
        s.init(new Point(320, 480), "", null); // no fill for an empty unit
        // A second init is ignored, so the empty unit stays and caching reports onNoAdError.
        s.init(new Point(320, 480), "splash", null);
        s.cacheSplashAd(act, r.as(ATSplashAdListener.class), 5000);
        idle(0);
        s.showSplashAd(act, null, null); // no ad, and no listener left to tell
        assertEquals(asList("onNoAdError"), r.calls);
        TopOnSplash.sInstance = null;
        s = TopOnSplash.getInstance();
        s.init(new Point(320, 480), "splash", null);
        // A fresh instance with the "splash" unit loads, and r gets onAdLoaded.
        s.cacheSplashAd(act, r.as(ATSplashAdListener.class), 5000);
        idle(0);
        // Caching again while an ad is ready: r2 must be told onAdLoaded without any idle, and r
        // hears nothing more.
        s.cacheSplashAd(act, r2.as(ATSplashAdListener.class), 5000);
        TopOnSplash.sInstance = null;
        assertEquals(asList("onNoAdError", "onAdLoaded"), r.calls);
        assertEquals(asList("onAdLoaded"), r2.calls);
    }

    @Test
    public void adaptersReportInternalErrorsAndOneLoadPerRequest() {
        Rec.start();
        Rec r = new Rec();
        // round 0: invalidated adapters; 1: a custom event that throws (a bad app key); 2: a second loaded callback
        for (int round = 0; round < 3; round++) {
            Map<String, Object> b = cfg("banner"), i = cfg("interstitial"), v = cfg("rewarded_video");
            // The banner adapter's config is given a size, 320 by 50.
            b.put("adWidth", 320);
            b.put("adHeight", 50);
            for (Map<String, Object> m : asList(b, i, v))
                if (round == 1)
                    m.put(TopOn.PLATFORM_APP_KEY, 5);
            DGAdBannerAdapter ba = new DGAdBannerAdapter("1", b, DGAdType.Banner, r.as(DGAdBannerAdapter.DGAdBannerAdapterListener.class));
            DGAdInterstitialAdapter ia = new DGAdInterstitialAdapter("1", i, DGAdType.Interstitial,
                    r.as(DGAdInterstitialAdapter.DGAdInterstitialAdapterListener.class));
            DGAdRewardedVideoAdapter va = new DGAdRewardedVideoAdapter("1", v, DGAdType.RewardedVideo,
                    r.as(DGAdRewardedVideoAdapter.DGAdRewardedVideoAdapterListener.class));
            for (DGAdAdapter a : asList(ba, ia, va)) {
                // Invalidating before the load must turn it into a failure, not a load.
                if (round == 0)
                    a.invalidate();
                a.loadAd();
            }
            idle(0);
            if (round == 2) {
                // Calls each adapter's loaded callback again after its real load; each request
                // must still be reported loaded only once.
                ba.onBannerLoaded(null);
                ia.onInterstitialLoaded();
                va.onRewardedVideoLoadSuccess();
            }
        }
        String[] failed = {"onBannerFailed:INTERNAL_ERROR", "onInterstitialFailed:INTERNAL_ERROR", "onRewardedVideoLoadFailure:INTERNAL_ERROR"};
        // Rounds 0 and 1 each give one INTERNAL_ERROR failure per adapter; round 2 gives one
        // success per adapter despite the extra callback.
        assertEquals(asList(failed[0], failed[1], failed[2], failed[0], failed[1], failed[2],
                "onBannerLoaded", "onInterstitialLoaded", "onRewardedVideoLoadSuccess"), r.calls);
    }
}
