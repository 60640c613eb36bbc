// Stand-in for the TopOn (AnyThink) ad SDK, which no registry here serves: an interstitial shown as a full-screen placeholder dialog.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATStandIn;
import com.anythink.core.api.AdError;

/**
 * Shows a placeholder dialog in place of a fetched ad, and never calls the video start or end
 * callbacks, which TopOn fires when the interstitial is a video.
 */
public class ATInterstitial {
    private static final int COLOR = 0xFF1E3A5F;
    private final String mPlacementId;
    private ATInterstitialListener mListener;
    private boolean mReady = false;

    public ATInterstitial(Context context, String placementId) {
        mPlacementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        mListener = listener;
    }

    public boolean isAdReady() {
        return mReady;
    }

    public void load() {
        final AdError error = ATStandIn.loadError(mPlacementId);
        ATStandIn.MAIN.post(() -> {
            Log.d(ATStandIn.TAG, "interstitial " + mPlacementId + " load: " + (error == null ? "filled" : error));
            mReady = error == null;
            if (mListener == null)
                return;
            if (error == null)
                mListener.onInterstitialAdLoaded();
            else
                mListener.onInterstitialAdLoadFail(error);
        });
    }

    public void show(Activity activity) {
        if (!mReady || activity == null || activity.isFinishing()) {
            Log.d(ATStandIn.TAG, "interstitial " + mPlacementId + " show: not ready");
            if (mListener != null)
                mListener.onInterstitialAdVideoError(ATStandIn.notReady());
            return;
        }
        mReady = false;
        final ATAdInfo info = ATStandIn.adInfo(mPlacementId, "Interstitial", null, null);
        ATStandIn.showDialog(activity, "Ad", COLOR, () -> {
            Log.d(ATStandIn.TAG, "interstitial " + mPlacementId + " click");
            if (mListener != null)
                mListener.onInterstitialAdClicked(info);
        }, () -> {
            Log.d(ATStandIn.TAG, "interstitial " + mPlacementId + " close");
            if (mListener != null)
                mListener.onInterstitialAdClose(info);
        });
        Log.d(ATStandIn.TAG, "interstitial " + mPlacementId + " show " + info.getShowId());
        if (mListener != null)
            mListener.onInterstitialAdShow(info);
    }
}
