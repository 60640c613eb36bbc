/*
 * Contract for a platform interstitial: a subclass loads with a context, its listener and the
 * placement's extras, reports the outcome through the listener, and shows only when
 * showInterstitial is called. Shown, clicked and dismissed events carry a map of extra details;
 * leaving the app and expiry carry none.
 */
package com.ixnotia.admediation.event;

import android.content.Context;

import com.ixnotia.admediation.type.DGAdErrorCode;

import java.util.Map;

/**
 * Base of a platform's interstitial. The platform reports through the listener the adapter
 * registers.
 */
public abstract class DGAdInterstitialCustomEvent extends DGAdCustomEvent<DGAdInterstitialCustomEvent.DGAdInterstitialCustomEventListener> {
    public interface DGAdInterstitialCustomEventListener {
        void onInterstitialLoaded();
        void onInterstitialFailed(DGAdErrorCode errorCode);
        void onInterstitialShown(Map<String, Object> additionalInfo);
        void onInterstitialClicked(Map<String, Object> additionalInfo);
        void onLeaveApplication();
        void onInterstitialDismissed(Map<String, Object> additionalInfo);
        void onInterstitialExpired();
    }

    public abstract void loadInterstitial(Context context, DGAdInterstitialCustomEventListener listener, Map<String, Object> extras);

    public abstract boolean isReady();

    public abstract void showInterstitial();
}
