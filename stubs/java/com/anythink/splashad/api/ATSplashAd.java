// Stand-in for the TopOn (AnyThink) ad SDK, which no registry here serves: a splash shown as a placeholder in the given container until its countdown ends.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATMediationRequestInfo;
import com.anythink.core.api.ATStandIn;
import com.anythink.core.api.AdError;

import java.util.HashMap;
import java.util.Map;

/**
 * Fills without any request to TopOn or the Pangle unit, and uses the request info only for ids in
 * the ad info. The timeout is only logged, not enforced as TopOn's load timeout, and the ad
 * dismisses itself after a fixed 3-second countdown. A show called when the ad is not ready, or
 * with no activity or no container, returns without any callback.
 */
public class ATSplashAd {
    private static final int COLOR = 0xFF4A148C;
    private static final int COUNTDOWN_MILLIS = 3000;
    private final String mPlacementId;
    private final ATMediationRequestInfo mRequestInfo;
    private final int mTimeoutMillis;
    private ATSplashAdListener mListener;
    private Map<String, Object> mLocalExtra = new HashMap<>();
    private boolean mReady = false;
    private View mView;
    private Runnable mLoaded;
    private Runnable mDismiss;

    public ATSplashAd(Context context, String placementId, ATMediationRequestInfo requestInfo,
                      ATSplashAdListener listener, int timeoutMillis) {
        mPlacementId = placementId;
        mRequestInfo = requestInfo;
        mListener = listener;
        mTimeoutMillis = timeoutMillis;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        mLocalExtra = localExtra == null ? new HashMap<String, Object>() : new HashMap<>(localExtra);
    }

    public boolean isAdReady() {
        return mReady;
    }

    public void loadAd() {
        final AdError error = ATStandIn.loadError(mPlacementId);
        mLoaded = () -> {
            mLoaded = null;
            Log.d(ATStandIn.TAG, "splash " + mPlacementId + " load: " + (error == null ? "filled" : error)
                    + " extra=" + mLocalExtra + " timeout=" + mTimeoutMillis);
            mReady = error == null;
            if (mListener == null)
                return;
            if (error == null)
                mListener.onAdLoaded();
            else
                mListener.onNoAdError(error);
        };
        ATStandIn.MAIN.post(mLoaded);
    }

    public void show(Activity activity, ViewGroup container) {
        if (!mReady || activity == null || container == null) {
            Log.d(ATStandIn.TAG, "splash " + mPlacementId + " show: not ready");
            return;
        }
        mReady = false;
        final ATAdInfo info = ATStandIn.adInfo(mPlacementId, "Splash", mRequestInfo, null);
        mView = ATStandIn.placeholder(activity, "Ad", COLOR, () -> {
            Log.d(ATStandIn.TAG, "splash " + mPlacementId + " click");
            if (mListener != null)
                mListener.onAdClick(info);
        });
        container.addView(mView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Log.d(ATStandIn.TAG, "splash " + mPlacementId + " show " + info.getShowId());
        if (mListener != null)
            mListener.onAdShow(info);
        mDismiss = () -> {
            mDismiss = null;
            removeView();
            Log.d(ATStandIn.TAG, "splash " + mPlacementId + " dismiss");
            if (mListener != null)
                mListener.onAdDismiss(info);
        };
        ATStandIn.MAIN.postDelayed(mDismiss, COUNTDOWN_MILLIS);
    }

    public void onDestory() {
        Log.d(ATStandIn.TAG, "splash " + mPlacementId + " destroy");
        if (mLoaded != null)
            ATStandIn.MAIN.removeCallbacks(mLoaded);
        if (mDismiss != null)
            ATStandIn.MAIN.removeCallbacks(mDismiss);
        mLoaded = null;
        mDismiss = null;
        mReady = false;
        mListener = null;
        removeView();
    }

    private void removeView() {
        if (mView != null && mView.getParent() instanceof ViewGroup)
            ((ViewGroup) mView.getParent()).removeView(mView);
        mView = null;
    }
}
