/*
 * Tests TopOn native ads in the mediation layer: loading one through the factory into a
 * DGAdNativeAd, rendering it into a view, and passing impression and click callbacks on to the
 * listener. Rec proxies record which listener methods are called. Rec.start supplies the game
 * activity that the ad uses as its context, and tearDown stops that activity so the next test does
 * not find it alive.
 */
package com.ixnotia.admediation.natives;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.ixnotia.admediation.DGAdMediationManager;
import com.ixnotia.admediation.Rec;
import com.ixnotia.admediation.event.DGAdNativeCustomEvent;
import com.ixnotia.admediation.factory.DGAdNativeFactory;
import com.ixnotia.admediation.supports.R;
import com.ixnotia.admediation.type.DGAdPlatform;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NativeAdTest {
    @After
    public void tearDown() {
        Rec.stop();
    }

    @Test
    public void topOnNativeAdRendersAndReportsImpressionAndClick() {
        Activity act = Rec.start();
        // r records the results of the load, and e records the ad's impression and click events.
        Rec r = new Rec(), e = new Rec();
        DGAdNativeFactory.buildCustomEvent(DGAdPlatform.TopOn).loadNativeAd(act,
                r.as(DGAdNativeCustomEvent.DGAdNativeCustomEventListener.class),
                DGAdMediationManager.getPlatformInfo("native", "1"));
        // Running the main looper lets the load callback arrive before its argument is read.
        Rec.idle(0);
        // The ad is the first argument of the latest onNativeAdLoaded call. If that method was
        // never called, arg fails with a NullPointerException.
        DGAdNativeAd ad = (DGAdNativeAd) r.arg("onNativeAdLoaded", 0);
        ad.setNativeEventListener(e.as(DGAdNativeAd.NativeEventListener.class));
        View view = ad.createAdView(act, null);
        ad.renderAdView(view);
        TextView title = view.findViewById(R.id.native_title);
        assertEquals("Ad", title.getText().toString());
        assertEquals("b60dab65d4e1a4", ((TextView) view.findViewById(R.id.native_text)).getText().toString());
        // Queued main-thread work runs before the click. The assertion then expects exactly one
        // onImpression, followed by one onClick.
        Rec.idle(0);
        title.performClick();
        assertEquals(asList("onImpression", "onClick"), e.calls);
    }

    @Test
    public void renderSkipsTheViewsTheBinderLeavesOut() {
        // The binder sets only the title id, so rendering has to cope with the text and
        // call-to-action views being left out.
        TopOnNativeRender.TopOnNativeAdRenderer render = new TopOnNativeRender.TopOnNativeAdRenderer(RuntimeEnvironment.getApplication(),
                new TopOnNativeRender.TopOnViewBinder.Builder(R.layout.native_ad_layout_topon_compat).titleId(R.id.native_title).build());
        View view = render.createView(RuntimeEnvironment.getApplication(), 0);
        render.renderAdView(view, new CustomNativeAd("Ad", "d", "", "icon", "main")); // no call to action
        assertEquals("Ad", ((TextView) view.findViewById(R.id.native_title)).getText().toString());
    }

    @Test
    public void nativeAdForwardsOneImpressionAndOneClickAndNothingAfterDestroy() {
        Rec e = new Rec();
        // Both bridges are built directly with placement "p" and null for the other arguments,
        // with no load involved.
        TopOnNative.TopOnNativeAd b1 = new TopOnNative.TopOnNativeAd(null, "p", null);
        TopOnNative.TopOnNativeAd b2 = new TopOnNative.TopOnNativeAd(null, "p", null);
        DGAdNativeAd a1 = new DGAdNativeAd(b1, null), a2 = new DGAdNativeAd(b2, null);
        a1.setNativeEventListener(e.as(DGAdNativeAd.NativeEventListener.class));
        a2.setNativeEventListener(e.as(DGAdNativeAd.NativeEventListener.class));
        // a2 is destroyed before any callback fires, so nothing that b2 reports may reach e.
        a2.destroy();
        // b1 reports an impression and a click twice and b2 reports them once, yet e must see a
        // single pair, even though e listens to both ads.
        for (TopOnNative.TopOnNativeAd b : asList(b1, b1, b2)) {
            b.onAdImpressed(null, null);
            b.onAdClicked(null, null);
        }
        assertEquals(asList("onImpression", "onClick"), e.calls);
    }
}
