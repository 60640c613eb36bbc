// Stand-in for the TopOn (AnyThink) ad SDK, which no registry here serves: a banner view holding a placeholder; it is shown once it is in a window.
package com.anythink.banner.api;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATStandIn;
import com.anythink.core.api.AdError;

/**
 * Fills on the next main-loop turn whenever init succeeded and the placement id is non-empty, and
 * makes no ad request, whereas TopOn fetches the ad from its networks; the show event fires once a
 * loaded banner is in a window.
 */
public class ATBannerView extends FrameLayout {
    private static final int COLOR = 0xFF37474F;
    private String mPlacementId;
    private ATBannerListener mListener;
    private boolean mLoaded = false;
    private ATAdInfo mInfo;
    private Runnable mLoad;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        mPlacementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        final AdError error = ATStandIn.loadError(mPlacementId);
        if (mLoad != null)
            ATStandIn.MAIN.removeCallbacks(mLoad);
        mLoad = () -> {
            mLoad = null;
            Log.d(ATStandIn.TAG, "banner " + mPlacementId + " load: " + (error == null ? "filled" : error));
            if (error != null) {
                if (mListener != null)
                    mListener.onBannerFailed(error);
                return;
            }
            removeAllViews();
            mInfo = null;
            mLoaded = true;
            addView(ATStandIn.placeholder(getContext(), "Ad", COLOR, () -> {
                Log.d(ATStandIn.TAG, "banner " + mPlacementId + " click");
                if (mListener != null)
                    mListener.onBannerClicked(mInfo);
            }), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (mListener != null)
                mListener.onBannerLoaded();
            if (isAttachedToWindow())
                shown();
        };
        ATStandIn.MAIN.post(mLoad);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        shown();
    }

    // A loaded banner counts as shown the first time it is in a window.
    private void shown() {
        if (!mLoaded || mInfo != null)
            return;
        mInfo = ATStandIn.adInfo(mPlacementId, "Banner", null, null);
        Log.d(ATStandIn.TAG, "banner " + mPlacementId + " show " + mInfo.getShowId());
        if (mListener != null)
            mListener.onBannerShow(mInfo);
    }

    public void destroy() {
        Log.d(ATStandIn.TAG, "banner " + mPlacementId + " destroy");
        if (mLoad != null)
            ATStandIn.MAIN.removeCallbacks(mLoad);
        mLoad = null;
        mLoaded = false;
        mListener = null;
        removeAllViews();
    }
}
