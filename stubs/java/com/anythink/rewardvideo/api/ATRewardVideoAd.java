// Stand-in for the TopOn (AnyThink) ad SDK, which no registry here serves: a rewarded video played as a full-screen placeholder dialog.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATStandIn;
import com.anythink.core.api.AdError;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays no video: a placeholder dialog stands in, and play end and reward fire on a fixed 5-second
 * timer, after which the dialog closes itself, while TopOn plays the network's video and reports
 * its real end; closing early gives no reward.
 */
public class ATRewardVideoAd {
    private static final int COLOR = 0xFF1B5E20;
    private static final int VIDEO_MILLIS = 5000;
    private final String mPlacementId;
    private ATRewardVideoListener mListener;
    private Map<String, Object> mLocalExtra = new HashMap<>();
    private boolean mReady = false;
    private Dialog mDialog;
    private Runnable mPlayEnd;

    public ATRewardVideoAd(Context context, String placementId) {
        mPlacementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        mListener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        mLocalExtra = localExtra == null ? new HashMap<String, Object>() : new HashMap<>(localExtra);
    }

    public boolean isAdReady() {
        return mReady;
    }

    public void load() {
        final AdError error = ATStandIn.loadError(mPlacementId);
        ATStandIn.MAIN.post(() -> {
            Log.d(ATStandIn.TAG, "rewarded video " + mPlacementId + " load: " + (error == null ? "filled" : error));
            mReady = error == null;
            if (mListener == null)
                return;
            if (error == null)
                mListener.onRewardedVideoAdLoaded();
            else
                mListener.onRewardedVideoAdFailed(error);
        });
    }

    public void show(Activity activity) {
        if (!mReady || activity == null || activity.isFinishing()) {
            Log.d(ATStandIn.TAG, "rewarded video " + mPlacementId + " show: not ready");
            if (mListener != null)
                mListener.onRewardedVideoAdPlayFailed(ATStandIn.notReady(), null);
            return;
        }
        mReady = false;
        Object customData = mLocalExtra.get("user_custom_data");
        final ATAdInfo info = ATStandIn.adInfo(mPlacementId, "RewardedVideo", null,
                customData == null ? null : customData.toString());
        // Played to its end: play end and reward, then the video closes itself.
        mPlayEnd = () -> {
            mPlayEnd = null;
            Log.d(ATStandIn.TAG, "rewarded video " + mPlacementId + " play end, reward");
            if (mListener != null) {
                mListener.onRewardedVideoAdPlayEnd(info);
                mListener.onReward(info);
            }
            mDialog.dismiss();
        };
        mDialog = ATStandIn.showDialog(activity, "Rewarded video", COLOR, () -> {
            Log.d(ATStandIn.TAG, "rewarded video " + mPlacementId + " click");
            if (mListener != null)
                mListener.onRewardedVideoAdPlayClicked(info);
        }, () -> {
            // Closed before its end, the video gives no reward.
            if (mPlayEnd != null)
                ATStandIn.MAIN.removeCallbacks(mPlayEnd);
            mPlayEnd = null;
            mDialog = null;
            Log.d(ATStandIn.TAG, "rewarded video " + mPlacementId + " close");
            if (mListener != null)
                mListener.onRewardedVideoAdClosed(info);
        });
        Log.d(ATStandIn.TAG, "rewarded video " + mPlacementId + " play start " + info);
        if (mListener != null)
            mListener.onRewardedVideoAdPlayStart(info);
        ATStandIn.MAIN.postDelayed(mPlayEnd, VIDEO_MILLIS);
    }
}
