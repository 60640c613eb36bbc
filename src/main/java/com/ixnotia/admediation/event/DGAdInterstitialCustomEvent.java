package com.ixnotia.admediation.event;

import android.content.Context;

import com.ixnotia.admediation.type.DGAdErrorCode;

import java.util.Map;

/**
 * Base of a platform's interstitial. The platform reports through the listener the adapter
 * registers.
 */
public abstract class DGAdInterstitialCustomEvent {
    public interface DGAdInterstitialCustomEventListener {
        void onInterstitialLoaded();
        void onInterstitialFailed(DGAdErrorCode errorCode);
        void onInterstitialShown(Map<String, Object> additionalInfo);
        void onInterstitialClicked(Map<String, Object> additionalInfo);
        void onLeaveApplication();
        void onInterstitialDismissed(Map<String, Object> additionalInfo);
        void onInterstitialExpired();
    }

    private DGAdInterstitialCustomEventListener mAdListener = null;

    public DGAdInterstitialCustomEventListener getAdListener() {
        return mAdListener;
    }

    public void setAdListener(DGAdInterstitialCustomEventListener listener) {
        mAdListener = listener;
    }

    public boolean isSingleton() {
        return false;
    }

    public boolean isExpired() {
        return false;
    }

    public abstract String sdkPlacementId(Map<String, Object> extras);

    public abstract void loadInterstitial(Context context, DGAdInterstitialCustomEventListener listener, Map<String, Object> extras);

    public abstract boolean isReady();

    public abstract void showInterstitial();

    public abstract void onInvalidate();
}
