/*
 * Public wrapper around a DGAdBaseNativeAd paired with a DGAdNativeAdRenderer. The constructor
 * subscribes to the base ad's events and routes them into recordImpression and handleClick, which
 * report to this class's own listener at most once each and never after destroy. View creation and
 * rendering are delegated to the renderer, while prepare, clear and destroy go to the base ad and
 * become no-ops once destroyed. DGAdInfo, when set, receives each event's custom info before the
 * listener is told.
 */
package com.ixnotia.admediation.natives;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixnotia.admediation.DGAdInfo;
import com.ixnotia.admediation.common.DGAdAssert;
import com.ixnotia.admediation.common.DGAdStack;

import java.util.Map;

public class DGAdNativeAd {
    private DGAdStack<String> mTokens = new DGAdStack<>();
    private DGAdInfo mAdInfo;
    @Nullable
    private NativeEventListener mNativeEventListener;
    @NonNull
    private final DGAdBaseNativeAd mBaseNativeAd;
    @NonNull
    private final DGAdNativeAdRenderer mAdRenderer;
    private boolean mIsDestroyed;
    private boolean mRecordedImpression;
    private boolean mIsClicked;

    public DGAdStack<String> getTokens() {
        return mTokens;
    }

    public DGAdInfo getAdInfo() {
        return mAdInfo;
    }

    public void setAdInfo(final DGAdInfo info) {
        mAdInfo = info;
    }

    public interface NativeEventListener {
        void onImpression(final DGAdNativeAd nativeAd);

        void onClick(final DGAdNativeAd nativeAd);
    }

    public DGAdNativeAd(
            @NonNull final DGAdBaseNativeAd baseNativeAd,
            @NonNull final DGAdNativeAdRenderer adRenderer
    ) {
        mBaseNativeAd = baseNativeAd;
        // Subscribing here means every impression or click the base ad raises passes through the
        // once-only and destroyed checks below.
        mBaseNativeAd.setNativeEventListener(new DGAdBaseNativeAd.NativeEventListener() {

            @Override
            public void onAdImpressed(Map<String, Object> info) {
                recordImpression(info);
            }

            @Override
            public void onAdClicked(Map<String, Object> info) {
                handleClick(info);
            }
        });

        mAdRenderer = adRenderer;

        // Runs after the base ad's listener has already been installed, so that subscription is in
        // place regardless of what this check does.
        DGAdAssert.checkNotNull(mAdRenderer);
    }

    public DGAdNativeAd(@NonNull final DGAdBaseNativeAd baseNativeAd) {
        // Takes the renderer that DGAdNativeRendererRegistry returns for this base ad, so a
        // matching renderer must already be registered before construction.
        this(baseNativeAd, DGAdNativeRendererRegistry.getInstance().getRendererForAd(baseNativeAd));
    }

    public void setNativeEventListener(
            @Nullable final NativeEventListener nativeEventListener
    ) {
        this.mNativeEventListener = nativeEventListener;
    }

    public boolean isDestroyed() {
        return mIsDestroyed;
    }

    @NonNull
    public DGAdBaseNativeAd getBaseNativeAd() {
        return mBaseNativeAd;
    }

    @NonNull
    public View createAdView(@NonNull final Context context, @Nullable final ViewGroup parent) {
        return mAdRenderer.createAdView(context, parent);
    }

    public void renderAdView(final View view) {
        mAdRenderer.renderAdView(view, mBaseNativeAd);
    }

    public void setBackgroundColor(final View view, final int color) {
        mAdRenderer.setBackgroundColor(view, color);
    }

    @NonNull
    public DGAdNativeAdRenderer getAdRenderer() {
        return mAdRenderer;
    }

    public void prepare(@NonNull final View view) {
        if (mIsDestroyed) {
            return;
        }

        mBaseNativeAd.prepare(view);
    }

    public void clear(@NonNull final View view) {
        if (mIsDestroyed) {
            return;
        }

        mBaseNativeAd.clear(view);
    }

    /**
     * Safe to call repeatedly; the base ad is destroyed only on the first call, and the flag
     * afterwards silences prepare, clear and events.
     */
    public void destroy() {
        if (mIsDestroyed) {
            return;
        }

        mBaseNativeAd.destroy();
        mIsDestroyed = true;
    }

    /**
     * The SDK info is stored on DGAdInfo before onImpression runs so the listener can read it; the
     * flag is set last, and later impressions are ignored.
     */
    void recordImpression(Map<String, Object> info) {
        if (mRecordedImpression || mIsDestroyed) {
            return;
        }

        if (mAdInfo != null) {
            mAdInfo.setCustomInfo(info);
        }
        if (mNativeEventListener != null) {
            mNativeEventListener.onImpression(this);
        }
        mRecordedImpression = true;
    }

    /**
     * Same pattern as recordImpression: only the first click updates DGAdInfo and notifies the
     * listener.
     */
    void handleClick(Map<String, Object> info) {
        if (mIsClicked || mIsDestroyed) {
            return;
        }

        if (mAdInfo != null) {
            mAdInfo.setCustomInfo(info);
        }
        if (mNativeEventListener != null) {
            mNativeEventListener.onClick(this);
        }
        mIsClicked = true;
    }
}
