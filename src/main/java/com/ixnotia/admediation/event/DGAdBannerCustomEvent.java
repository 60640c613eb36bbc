package com.ixnotia.admediation.event;

import android.content.Context;
import android.view.View;

import com.ixnotia.admediation.type.DGAdErrorCode;

import java.util.Map;

/**
 * Base of a platform's banner. The platform reports through the listener the adapter registers.
 */
public abstract class DGAdBannerCustomEvent extends DGAdCustomEvent<DGAdBannerCustomEvent.DGAdBannerCustomEventListener> {
    public interface DGAdBannerCustomEventListener {
        void onBannerLoaded(View bannerView);
        void onBannerFailed(DGAdErrorCode errorCode);
        void onBannerClicked();
        void onBannerImpression();
    }

    /**
     * True when the platform reports no impressions, so showing the banner counts as one.
     */
    public boolean isAutoImpression() {
        return false;
    }

    public abstract void loadBanner(Context context, DGAdBannerCustomEventListener listener, Map<String, Object> extras);
}
