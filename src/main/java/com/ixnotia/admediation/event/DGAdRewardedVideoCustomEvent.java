/*
 * Contract for a platform rewarded video: load with a context, listener and extras, check isReady,
 * then show. One listener interface covers both the load outcome and playback events such as
 * start, completion, close and playback error, so the same type serves as instance listener and as
 * the static fallback.
 */
package com.ixnotia.admediation.event;

import android.content.Context;

import com.ixnotia.admediation.type.DGAdErrorCode;

import java.util.Map;

/**
 * Base of a platform's rewarded video. Events that arrive after the instance listener is gone go
 * to the process-wide global listener.
 */
public abstract class DGAdRewardedVideoCustomEvent extends DGAdCustomEvent<DGAdRewardedVideoCustomEvent.DGAdRewardedVideoCustomEventListener> {
    public interface DGAdRewardedVideoCustomEventListener {
        void onRewardedVideoLoadSuccess();
        void onRewardedVideoLoadFailure(DGAdErrorCode errorCode);
        void onRewardedVideoStarted(Map<String, Object> additionalInfo);
        void onRewardedVideoPlaybackError(DGAdErrorCode errorCode);
        void onRewardedVideoClicked(Map<String, Object> additionalInfo);
        void onRewardedVideoClosed(Map<String, Object> additionalInfo);
        void onRewardedVideoCompleted(Map<String, Object> additionalInfo);
        void onRewardedVideoExpired();
    }

    /**
     * One slot shared by every subclass and instance in the process, null until set; setting it
     * replaces the previous listener, so code that swaps one in for a while must put the old one
     * back, as the tests do.
     */
    private static DGAdRewardedVideoCustomEventListener sGlobalAdListener = null;

    public static DGAdRewardedVideoCustomEventListener getGlobalAdListener() {
        return sGlobalAdListener;
    }

    public static void setGlobalAdListener(DGAdRewardedVideoCustomEventListener listener) {
        sGlobalAdListener = listener;
    }

    public abstract void loadRewardedVideo(Context context, DGAdRewardedVideoCustomEventListener listener, Map<String, Object> extras);

    public abstract boolean isReady();

    public abstract void show();
}
