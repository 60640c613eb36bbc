/*
 * Keeps a single process-wide splash ad that can be loaded ahead of time and shown later, and
 * relays the SDK's callbacks to the most recently set listener. init stores the size, unit id and
 * request info only once. cacheSplashAd does nothing useful until init has supplied a unit id, and
 * it starts a load only when nothing is loading, showing or ready. showSplashAd puts a ready ad
 * into a container. The mLoading and mShowing flags gate these calls, and a timer started on load
 * destroys an ad that is never shown.
 */
package com.ixnotia.admediation;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATMediationRequestInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.ixnotia.admediation.common.DGAdLog;
import com.ixnotia.admediation.common.DGAdUtils;

import java.util.HashMap;
import java.util.Map;

public class TopOnSplash implements ATSplashAdListener {
    /**
     * 30*60*1000 = 1,800,000 ms, which is thirty minutes from load until an unshown ad is
     * discarded.
     */
    private static final int EXPIRATION_MILLIS = 30*60*1000;
    public static TopOnSplash sInstance;

    private boolean mInited = false;
    private boolean mLoading = false;
    private boolean mShowing = false;

    private ATSplashAd mSplashAd;
    private Point mAdSize;
    private String mUnitId;
    private Runnable mAdExpiration = null;
    private ATMediationRequestInfo mReqInfo;
    private ATSplashAdListener mListener;

    /**
     * Created on the first call; later calls return the same instance.
     */
    public static TopOnSplash getInstance() {
        if (sInstance == null) {
            sInstance = new TopOnSplash();
        }
        return sInstance;
    }

    private void startExpirationTimer() {
        // Cancelling first keeps at most one expiration runnable pending.
        cancelExpirationTimer();
        mAdExpiration = new Runnable() {
            @Override
            public void run() {
                onInvalidate();
            }
        };
        DGAdUtils.runOnUIThread(mAdExpiration, EXPIRATION_MILLIS);
    }

    private void cancelExpirationTimer() {
        if (mAdExpiration != null) {
            DGAdUtils.cancelRunnable(mAdExpiration);
            mAdExpiration = null;
        }
    }

    public void onInvalidate() {
        mShowing = false;
        mLoading = false;
        // The listener is cleared as well, so callers must pass a listener again for the next load
        // or show.
        mListener = null;
        if (mSplashAd != null) {
            mSplashAd.onDestory();
            mSplashAd = null;
        }
        cancelExpirationTimer();
    }

    public boolean isInited() {
        return mInited;
    }

    public boolean isLoading() {
        return mLoading;
    }

    public void init(Point adSize, String unitId, ATMediationRequestInfo reqInfo) {
        // Later calls are ignored, so the first caller's size, unit id and request info remain in
        // use.
        if (isInited()) {
            return;
        }
        mInited = true;
        mAdSize = adSize;
        mUnitId = unitId;
        mReqInfo = reqInfo;
    }

    public void setListener(ATSplashAdListener listener) {
        mListener = listener;
    }

    public boolean hasSplashAd() {
        return !mShowing && (mSplashAd != null && mSplashAd.isAdReady());
    }

    public void cacheSplashAd(Context context, ATSplashAdListener listener, int loadTimeout) {
        // When a load is busy or an ad is ready, only the listener is swapped. If an ad is ready,
        // onAdLoaded fires at once so the caller learns of it without a new load.
        if (mLoading || mShowing || hasSplashAd()) {
            if (listener != null) {
                mListener = listener;
                if (hasSplashAd()) {
                    mListener.onAdLoaded();
                }
            }
            return;
        }

        // Destroys any leftover ad that is not ready before the new load.
        onInvalidate();
        if (context == null || mUnitId == null) {
            DGAdLog.a("cacheSplashAd:context=%b,mUnitId=%b", context == null, mUnitId == null);
            return;
        }

        mLoading = true;
        mListener = listener;

        mSplashAd = new ATSplashAd(context, mUnitId, mReqInfo, this, loadTimeout);

        Map<String, Object> localParams = new HashMap<String, Object>();
        // mAdSize comes from init; a null size here would fail.
        localParams.put("key_width", mAdSize.x);
        localParams.put("key_height", mAdSize.y);
        mSplashAd.setLocalExtra(localParams);
        mSplashAd.loadAd();
    }

    public void showSplashAd(Activity context, ViewGroup container, ATSplashAdListener listener) {
        if (hasSplashAd()) {
            if (listener != null)
                mListener = listener;
            mShowing = true;
            // The expiration timer is cancelled so it cannot destroy an ad while it is on screen.
            cancelExpirationTimer();
            mSplashAd.show(context, container);
        } else {
            if (mListener != null) {
                // This notifies the currently stored listener with a null error, not the listener
                // passed to this call.
                mListener.onNoAdError(null);
            }
        }
    }

    @Override
    public void onAdLoaded() {
        mLoading = false;
        // The expiration window starts only after a successful load.
        startExpirationTimer();
        if (mListener != null) {
            mListener.onAdLoaded();
        }
    }

    @Override
    public void onNoAdError(AdError adError) {
        mLoading = false;
        if (mListener != null) {
            mListener.onNoAdError(adError);
        }
        // The listener is notified first because onInvalidate clears it.
        onInvalidate();
    }

    @Override
    public void onAdShow(ATAdInfo entity) {
        mShowing = true;
        cancelExpirationTimer();
        if (mListener != null) {
            mListener.onAdShow(entity);
        }
    }

    @Override
    public void onAdClick(ATAdInfo entity) {
        if (mListener != null) {
            mListener.onAdClick(entity);
        }
    }

    @Override
    public void onAdDismiss(ATAdInfo entity) {
        // Dismissal resets mShowing but does not destroy the ad, so hasSplashAd then depends on
        // the SDK's isAdReady.
        mShowing = false;
        if (mListener != null) {
            mListener.onAdDismiss(entity);
        }
    }

}
