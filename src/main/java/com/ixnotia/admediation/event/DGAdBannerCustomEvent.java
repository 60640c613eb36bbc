package com.ixnotia.admediation.event;

import android.content.Context;
import android.view.View;

import com.ixnotia.admediation.type.DGAdErrorCode;

import java.util.Map;

/**
 * Base of a platform's banner. The platform reports through the listener the adapter registers.
 */
public abstract class DGAdBannerCustomEvent {
    public interface DGAdBannerCustomEventListener {
        void onBannerLoaded(View bannerView);
        void onBannerFailed(DGAdErrorCode errorCode);
        void onBannerClicked();
        void onBannerImpression();
    }

    private DGAdBannerCustomEventListener mAdListener = null;

    public DGAdBannerCustomEventListener getAdListener() {
        return mAdListener;
    }

    public void setAdListener(DGAdBannerCustomEventListener listener) {
        mAdListener = listener;
    }

    /**
     * True when the platform allows one instance only, so the placement reuses its adapter.
     */
    public boolean isSingleton() {
        return false;
    }

    public boolean isExpired() {
        return false;
    }

    /**
     * True when the platform reports no impressions, so showing the banner counts as one.
     */
    public boolean isAutoImpression() {
        return false;
    }

    public abstract String sdkPlacementId(Map<String, Object> extras);

    public abstract void loadBanner(Context context, DGAdBannerCustomEventListener listener, Map<String, Object> extras);

    public abstract void onInvalidate();
}
