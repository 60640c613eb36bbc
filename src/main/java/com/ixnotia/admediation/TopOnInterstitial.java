/*
 * Interstitial adapter that loads and shows a full-screen ad through the ad SDK. loadInterstitial
 * stores the listener and context, checks the extras, initializes the SDK through TopOn and
 * creates an ATInterstitial with this class as its listener. If the SDK already holds a ready ad,
 * it reports loaded at once; otherwise it starts a load. showInterstitial shows the ad in the
 * stored context, and the SDK callbacks forward results to the listener, wrapping ATAdInfo through
 * getAdInfo.
 */
package com.ixnotia.admediation;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.ixnotia.admediation.common.DGAdLog;
import com.ixnotia.admediation.event.DGAdInterstitialCustomEvent;
import com.ixnotia.admediation.type.DGAdErrorCode;

import java.util.HashMap;
import java.util.Map;

public class TopOnInterstitial extends DGAdInterstitialCustomEvent implements ATInterstitialListener {
    /**
     * Stored at load time for showInterstitial, which casts it to Activity, so the load context
     * must be an Activity.
     */
    private Context mContext = null;
    private String mPlacementId = null;
    private ATInterstitial mInterstitial = null;
    @Override
    public String sdkPlacementId(Map<String, Object> extras) {
        // Once a load has passed validation, the stored placement id wins over extras passed
        // later.
        if (mPlacementId != null && !mPlacementId.isEmpty())
            return mPlacementId;
        if (extras.containsKey(TopOn.PLATFORM_PLACEMENT_ID))
            return (String) extras.get(TopOn.PLATFORM_PLACEMENT_ID);
        else
            return null;
    }
    @Override
    public void loadInterstitial(Context context, DGAdInterstitialCustomEventListener listener, Map<String, Object> extras) {
        // The listener is stored before validation so a configuration failure can still be
        // reported through it.
        setAdListener(listener);
        mContext = context;
        if (null == context || !TopOn.isValid(extras)) {
            if (null == context)
                DGAdLog.e("TopOnInterstitial context is null!");
            if (!TopOn.isValid(extras))
                DGAdLog.e("TopOnInterstitial extras invalid:%s", extras.toString());
            getAdListener().onInterstitialFailed(DGAdErrorCode.ADAPTER_CONFIGURATION_ERROR);
            return;
        }
        String appId = (String) extras.get(TopOn.PLATFORM_APP_ID);
        String appKey = (String) extras.get(TopOn.PLATFORM_APP_KEY);
        mPlacementId = (String) extras.get(TopOn.PLATFORM_PLACEMENT_ID);

        TopOn.init(context, appId, appKey);
        DGAdLog.d("TopOnInterstitial load:%s", mPlacementId);
        mInterstitial = new ATInterstitial(context, mPlacementId);
        mInterstitial.setAdListener(this);
        // If the SDK already has a ready ad for this placement, the loaded callback is sent right
        // away and no new request is made.
        if (isReady())
            this.onInterstitialAdLoaded();
        else
            mInterstitial.load();
    }
    @Override
    public boolean isReady() {
        // False both before any load and after onInvalidate, because either case leaves
        // mInterstitial null.
        return mInterstitial != null && mInterstitial.isAdReady();
    }
    @Override
    public void showInterstitial() {
        // When no ad is ready, a dismissal with null info is reported instead, so the caller's
        // flow still moves on rather than waiting for a close event.
        if (isReady())
            mInterstitial.show((Activity) mContext);
        else {
            DGAdLog.d("TopOnInterstitial ad is not ready");
            if (getAdListener() != null)
                getAdListener().onInterstitialDismissed(null);
        }
    }
    @Override
    public void onInvalidate() {
        // Drops the references so later calls see isReady() as false. The null checks in each
        // callback guard against the listener cleared here.
        setAdListener(null);
        mContext = null;
        mInterstitial = null;
    }
    @Override
    public void onInterstitialAdLoaded() {
        DGAdLog.d("TopOnInterstitial onInterstitialAdLoaded:%s", mPlacementId);
        if (getAdListener() != null)
            getAdListener().onInterstitialLoaded();
    }
    @Override
    public void onInterstitialAdLoadFail(AdError adError) {
        DGAdLog.d("TopOnInterstitial onInterstitialAdLoadFail:%s", mPlacementId);
        if (getAdListener() != null)
            getAdListener().onInterstitialFailed(TopOn.errorCode(adError));
    }
    @Override
    public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
        DGAdLog.d("TopOnInterstitial onInterstitialAdClicked:%s", mPlacementId);
        if (getAdListener() != null)
            getAdListener().onInterstitialClicked(getAdInfo(atAdInfo));
    }
    @Override
    public void onInterstitialAdShow(ATAdInfo atAdInfo) {
        DGAdLog.d("TopOnInterstitial onInterstitialAdShow:%s", mPlacementId);
        if (getAdListener() != null)
            getAdListener().onInterstitialShown(getAdInfo(atAdInfo));
    }
    @Override
    public void onInterstitialAdClose(ATAdInfo atAdInfo) {
        DGAdLog.d("TopOnInterstitial onInterstitialAdClose:%s", mPlacementId);
        if (getAdListener() != null)
            getAdListener().onInterstitialDismissed(getAdInfo(atAdInfo));
    }
    /**
     * The video start, end and error events are only logged, not forwarded.
     */
    @Override
    public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
        DGAdLog.d("TopOnInterstitial onInterstitialAdVideoStart:%s", mPlacementId);
    }
    @Override
    public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
        DGAdLog.d("TopOnInterstitial onInterstitialAdVideoEnd:%s", mPlacementId);
    }
    @Override
    public void onInterstitialAdVideoError(AdError adError) {
        DGAdLog.d("TopOnInterstitial onInterstitialAdVideoError:%s", mPlacementId);
    }
    /**
     * Returns a new map each call, holding the SDK's ATAdInfo under "sdk_info", or an empty map
     * when the SDK passes null.
     */
    public Map<String, Object> getAdInfo(ATAdInfo atAdInfo) {
        Map<String, Object> info = new HashMap<>();
        if (atAdInfo != null)
            info.put("sdk_info", atAdInfo);
        return info;
    }
}
