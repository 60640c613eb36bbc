/*
 * Banner adapter that loads a banner through the ad SDK and passes its events to the mediation
 * listener. loadBanner checks the extras, initializes the SDK through TopOn, builds an
 * ATBannerView sized from dips to pixels, registers itself as the view's listener and starts the
 * load. The SDK callbacks then forward load, failure, click and impression events to the listener
 * set at load time, and onInvalidate tears the view down.
 */
package com.ixnotia.admediation;

import android.content.Context;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.ixnotia.admediation.common.DGAdDips;
import com.ixnotia.admediation.common.DGAdLog;
import com.ixnotia.admediation.common.DGAdUtils;
import com.ixnotia.admediation.event.DGAdBannerCustomEvent;
import com.ixnotia.admediation.type.DGAdErrorCode;

import java.util.Map;

public class TopOnBanner extends DGAdBannerCustomEvent implements ATBannerListener {
    private String mPlacementId = null;
    private ATBannerView mBannerView = null;

    /**
     * Banners also need the size keys, which loadBanner unboxes as ints.
     */
    private boolean extrasAreValid(Map<String, Object> extras) {
        return TopOn.isValid(extras) &&
                extras.containsKey("adWidth") &&
                extras.containsKey("adHeight");
    }
    @Override
    public String sdkPlacementId(Map<String, Object> extras) {
        if (mPlacementId != null && !mPlacementId.isEmpty())
            return mPlacementId;
        if (extras.containsKey(TopOn.PLATFORM_PLACEMENT_ID))
            return (String) extras.get(TopOn.PLATFORM_PLACEMENT_ID);
        else
            return null;
    }
    @Override
    public void loadBanner(Context context, DGAdBannerCustomEventListener listener, Map<String, Object> extras) {
        // The listener is stored before validation so that a configuration failure can still be
        // reported through it.
        setAdListener(listener);
        if (context == null || !extrasAreValid(extras)) {
            if (context == null)
                DGAdLog.e("TopOnBanner context is null!");
            if (!extrasAreValid(extras))
                DGAdLog.e("TopOnBanner extras invalid:%s", extras.toString());
            getAdListener().onBannerFailed(DGAdErrorCode.ADAPTER_CONFIGURATION_ERROR);
            return;
        }
        String appId = (String) extras.get(TopOn.PLATFORM_APP_ID);
        String appKey = (String) extras.get(TopOn.PLATFORM_APP_KEY);
        mPlacementId = (String) extras.get(TopOn.PLATFORM_PLACEMENT_ID);

        // The casts unbox the values, so they must be stored as Integer; any other type throws
        // ClassCastException.
        int adWidth = (int)extras.get("adWidth");
        int adHeight = (int)extras.get("adHeight");
        // Initialization has to come before creating the view, because the view belongs to the SDK
        // that init sets up.
        TopOn.init(context, appId, appKey);
        mBannerView = new ATBannerView(context);
        mBannerView.setPlacementId(mPlacementId);
        // convert the size from dips to pixels
        adWidth = (int) DGAdDips.asFloatPixels(adWidth, DGAdUtils.getContext());
        adHeight = (int) DGAdDips.asFloatPixels(adHeight, DGAdUtils.getContext());
        FrameLayout.LayoutParams bannerViewLayoutParams = new FrameLayout.LayoutParams(adWidth, adHeight);
        mBannerView.setLayoutParams(bannerViewLayoutParams);

        DGAdLog.d("TopOnBanner load:%s", mPlacementId);
        // Set the ad listener for ad-loading.
        mBannerView.setBannerAdListener(this);
        mBannerView.loadAd();
    }
    @Override
    public void onInvalidate() {
        // The null check and the reset at the end make repeated calls do nothing. The SDK listener
        // is removed before destroy so a destroyed view sends no more events here.
        if (null != mBannerView) {
            mBannerView.setBannerAdListener(null);
            DGAdUtils.removeView(mBannerView);
            mBannerView.destroy();
            mBannerView = null;
        }
    }
    @Override
    public void onBannerLoaded() {
        DGAdLog.d("TopOnBanner onBannerLoaded");
        if (null != getAdListener())
            getAdListener().onBannerLoaded(mBannerView);
    }
    @Override
    public void onBannerFailed(AdError adError) {
        DGAdLog.d("TopOnBanner onBannerFailed:%s", adError);
        if (null != getAdListener())
            getAdListener().onBannerFailed(TopOn.errorCode(adError));
    }
    @Override
    public void onBannerClicked(ATAdInfo atAdInfo) {
        DGAdLog.d("TopOnBanner onBannerClicked");
        if (null != getAdListener())
            getAdListener().onBannerClicked();
    }
    @Override
    public void onBannerShow(ATAdInfo atAdInfo) {
        DGAdLog.d("TopOnBanner onBannerShow");
        // A shown banner is reported to the mediation layer as an impression.
        if (null != getAdListener())
            getAdListener().onBannerImpression();
    }
    @Override
    public void onBannerClose(ATAdInfo atAdInfo) {
        // Close and auto-refresh events are only logged and are not forwarded.
        DGAdLog.d("TopOnBanner onBannerClose");
    }
    @Override
    public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
        DGAdLog.d("TopOnBanner onBannerAutoRefreshed");
    }
    @Override
    public void onBannerAutoRefreshFail(AdError adError) {
        DGAdLog.d("TopOnBanner onBannerAutoRefreshFail");
    }
}
