// Stand-in for the TopOn (AnyThink) ad SDK, which no registry here serves: a loaded native ad, rendered by the app's renderer.
package com.anythink.nativead.api;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATStandIn;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.List;

/**
 * Reports the impression on the next main-loop turn after prepare, whereas TopOn waits until the
 * view is seen; it also ignores the layout params and always gives the renderer network type 0.
 */
public class NativeAd {
    private final String mPlacementId;
    private final CustomNativeAd mAd;
    private ATNativeEventListener mListener;
    private ATAdInfo mInfo;
    private Runnable mImpression;

    NativeAd(String placementId, CustomNativeAd ad) {
        mPlacementId = placementId;
        mAd = ad;
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        mListener = listener;
    }

    public void renderAdView(ATNativeAdView adView, ATNativeAdRenderer<? super CustomNativeAd> renderer) {
        View view = renderer.createView(adView.getContext(), 0);
        adView.removeAllViews();
        adView.addView(view);
        renderer.renderAdView(view, mAd);
    }

    // The click views report clicks; the impression is reported once, on the main looper.
    public void prepare(final ATNativeAdView adView, List<View> clickViews, FrameLayout.LayoutParams layoutParams) {
        if (mInfo == null)
            mInfo = ATStandIn.adInfo(mPlacementId, "Native", null, null);
        if (clickViews != null) {
            for (View view : clickViews) {
                if (view != null)
                    view.setOnClickListener(v -> {
                        Log.d(ATStandIn.TAG, "native " + mPlacementId + " click");
                        if (mListener != null)
                            mListener.onAdClicked(adView, mInfo);
                    });
            }
        }
        if (mImpression != null)
            return;
        mImpression = () -> {
            Log.d(ATStandIn.TAG, "native " + mPlacementId + " show " + mInfo.getShowId());
            if (mListener != null)
                mListener.onAdImpressed(adView, mInfo);
        };
        ATStandIn.MAIN.post(mImpression);
    }

    public void destory() {
        Log.d(ATStandIn.TAG, "native " + mPlacementId + " destroy");
        if (mImpression != null)
            ATStandIn.MAIN.removeCallbacks(mImpression);
        mListener = null;
    }
}
