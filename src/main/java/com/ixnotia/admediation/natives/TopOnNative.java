/*
 * Native ad adapter built on the ATNative API. loadNativeAd validates the extras, initialises
 * TopOn, creates a TopOnNativeAd, makes sure a renderer is registered, then starts the request.
 * When ATNative reports a load, TopOnNativeAd wraps itself in a DGAdNativeAd, which looks up the
 * registered renderer, and hands that to the listener. Impressions and clicks from the SDK are
 * turned into maps and passed up through the DGAdBaseNativeAd notify methods. onInvalidate drops
 * the listener and destroys the ad.
 */
package com.ixnotia.admediation.natives;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.ixnotia.admediation.TopOn;
import com.ixnotia.admediation.common.DGAdLog;
import com.ixnotia.admediation.event.DGAdNativeCustomEvent;
import com.ixnotia.admediation.supports.R;
import com.ixnotia.admediation.type.DGAdErrorCode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopOnNative extends DGAdNativeCustomEvent {
    private TopOnNativeAd mTopOnNativeAd = null;
    /**
     * Static, so one renderer is created and registered per process and then reused by every later
     * load.
     */
    private static DGAdNativeAdRenderer sRender;

    /**
     * Acts as both the DGAdBaseNativeAd passed upward and the listener for ATNative load and event
     * callbacks.
     */
    static class TopOnNativeAd extends DGAdBaseNativeAd implements ATNativeNetworkListener, ATNativeEventListener {
        private final Context mContext;
        private final String mPlacementId;
        /**
         * Set from the constructor and cleared by destroy, so load callbacks arriving after
         * destroy are dropped.
         */
        private DGAdNativeCustomEvent.DGAdNativeCustomEventListener mListener;

        private ATNative mATNative;
        private NativeAd mNativeAd;

        public TopOnNativeAd(Context context, String placementId,
                             final DGAdNativeCustomEventListener listener) {
            mContext = context;
            mPlacementId = placementId;
            mListener = listener;
        }

        final public String getPlacementId() {
            return mPlacementId;
        }

        public void loadAd() {
            mATNative = new ATNative(mContext, mPlacementId, this);
            mATNative.makeAdRequest();
        }

        NativeAd getNativeAd() {
            return mNativeAd;
        }

        /**
         * Only valid once onNativeAdLoaded has stored mNativeAd; the event listener is set before
         * prepare so impression and click callbacks reach this object.
         */
        void registerChildViewsForInteraction(ATNativeAdView adView, List<View> customClicks) {
            mNativeAd.setNativeEventListener(this);
            mNativeAd.prepare(adView, customClicks, null);
        }

        /**
         * Left empty: interaction with the SDK is registered through
         * registerChildViewsForInteraction instead.
         */
        @Override
        public void prepare(@NonNull View view) {
        }

        @Override
        public void clear(@NonNull View view) {
        }

        @Override
        public void destroy() {
            // Clearing the listener first makes any later load callback a no-op; the SDK ad is
            // detached from this listener before it is destroyed.
            mListener = null;
            if (mNativeAd != null) {
                mNativeAd.setNativeEventListener(null);
                mNativeAd.destory();
                mNativeAd = null;
            }
        }

        @Override
        public void onNativeAdLoaded() {
            // A null listener means destroy has already run, so the loaded ad is ignored.
            if (mListener == null) {
                DGAdLog.e("TopOnNativeAd onNativeAdLoaded: mListener == null!");
                return;
            }
            mNativeAd = mATNative.getNativeAd();
            if (mNativeAd == null) {
                DGAdLog.e("TopOnNativeAd onNativeAdLoaded: mNativeAd == null!");
                mListener.onNativeAdFailed(DGAdErrorCode.INTERNAL_ERROR);
                return;
            }
            // The one-argument constructor takes its renderer from DGAdNativeRendererRegistry,
            // which is why loadNativeAd registers one before calling loadAd.
            final DGAdNativeAd nativeAd = new DGAdNativeAd(this);
            mListener.onNativeAdLoaded(nativeAd);
        }

        @Override
        public void onNativeAdLoadFail(AdError adError) {
            if (mListener != null) {
                mListener.onNativeAdFailed(TopOn.errorCode(adError));
            }
        }

        @Override
        public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
            // The SDK's ATAdInfo is passed up under "sdk_info" when present; an empty map is sent
            // otherwise.
            Map<String, Object> customInfo = new HashMap<>();
            if (atAdInfo != null) {
                customInfo.put("sdk_info", atAdInfo);
            }
            notifyAdImpressed(customInfo);
        }

        @Override
        public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
            Map<String, Object> customInfo = new HashMap<>();
            if (atAdInfo != null) {
                customInfo.put("sdk_info", atAdInfo);
            }
            notifyAdClicked(customInfo);
        }

        /**
         * Video progress callbacks are not forwarded.
         */
        @Override
        public void onAdVideoStart(ATNativeAdView atNativeAdView) {
        }

        @Override
        public void onAdVideoProgress(ATNativeAdView atNativeAdView, int progress) {
        }

        @Override
        public void onAdVideoEnd(ATNativeAdView atNativeAdView) {
        }
    }

    /**
     * Prefers the placement id of the ad already created; before loading, it falls back to the
     * extras and returns null when that key is absent.
     */
    @Override
    public String sdkPlacementId(final Map<String, Object> extras) {
        if (mTopOnNativeAd != null && !mTopOnNativeAd.getPlacementId().isEmpty()) {
            return mTopOnNativeAd.getPlacementId();
        }
        if (extras.containsKey(TopOn.PLATFORM_PLACEMENT_ID)) {
            return (String) extras.get(TopOn.PLATFORM_PLACEMENT_ID);
        }
        return null;
    }

    @Override
    public void loadNativeAd(@NonNull Context context,
                             @NonNull DGAdNativeCustomEventListener nativeEventListener,
                             @NonNull Map<String, Object> extras){

        // The listener is stored before validation so the failure below can be reported through
        // getAdListener.
        setAdListener(nativeEventListener);

        // Either a null context or extras rejected by TopOn.isValid ends the load with
        // ADAPTER_CONFIGURATION_ERROR.
        if (context == null || !TopOn.isValid(extras)) {
            if (context == null) DGAdLog.e("TopOnNative context is null!");
            if (!TopOn.isValid(extras)) DGAdLog.e("TopOnNative extras invalid:%s", extras.toString());
            getAdListener().onNativeAdFailed(DGAdErrorCode.ADAPTER_CONFIGURATION_ERROR);
            return;
        }

        final String appId = (String) extras.get(TopOn.PLATFORM_APP_ID);
        final String appKey = (String) extras.get(TopOn.PLATFORM_APP_KEY);
        final String placementId = (String) extras.get(TopOn.PLATFORM_PLACEMENT_ID);

        TopOn.init(context, appId, appKey);

        mTopOnNativeAd = new TopOnNativeAd(context, placementId, nativeEventListener);

        // Reuses a renderer already in the registry for this ad type; only when none exists is one
        // built from the compat layout's view ids and registered, so a renderer is in place before
        // any ad loads.
        if (sRender == null) {
            sRender = DGAdNativeRendererRegistry.getInstance().getRendererForAd(mTopOnNativeAd);
            if (sRender == null) {
                TopOnNativeRender.TopOnViewBinder topOnViewBinder =
                        new TopOnNativeRender.TopOnViewBinder.Builder(R.layout.native_ad_layout_topon_compat)
                                .titleId(R.id.native_title)
                                .textId(R.id.native_text)
                                .mainImageId(R.id.native_main_imageView)
                                .mediaViewId(R.id.native_mediaLayout)
                                .mediaCoverId(R.id.native_mediaLayout_cover)
                                .adIconViewId(R.id.native_ad_logo)
                                .callToActionId(R.id.native_cta)
                                .build();

                sRender = new TopOnNativeRender(context, topOnViewBinder);
                DGAdNativeRendererRegistry.getInstance().registerAdRenderer(sRender);
            }
        }

        DGAdLog.d("TopOnNative loadAd:%s", placementId);

        // The result arrives asynchronously through onNativeAdLoaded or onNativeAdLoadFail.
        mTopOnNativeAd.loadAd();
    }

    @Override
    public void onInvalidate() {
        // The ad keeps its own reference to the listener given at load time, so destroy is what
        // actually stops callbacks to it.
        setAdListener(null);
        if (mTopOnNativeAd != null) {
            mTopOnNativeAd.clear(null);
            mTopOnNativeAd.destroy();
            mTopOnNativeAd = null;
        }
    }
}
