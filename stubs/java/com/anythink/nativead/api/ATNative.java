// Stand-in for the TopOn (AnyThink) ad SDK, which no registry here serves: a native ad request for one placement.
package com.anythink.nativead.api;

import android.content.Context;
import android.util.Log;

import com.anythink.core.api.ATStandIn;
import com.anythink.core.api.AdError;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

public class ATNative {
    private final String mPlacementId;
    private final ATNativeNetworkListener mListener;
    private NativeAd mNativeAd;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        mPlacementId = placementId;
        mListener = listener;
    }

    public void makeAdRequest() {
        final AdError error = ATStandIn.loadError(mPlacementId);
        ATStandIn.MAIN.post(() -> {
            Log.d(ATStandIn.TAG, "native " + mPlacementId + " load: " + (error == null ? "filled" : error));
            if (error == null)
                mNativeAd = new NativeAd(mPlacementId, new CustomNativeAd("Ad", mPlacementId, "Open", null, null));
            if (mListener == null)
                return;
            if (error == null)
                mListener.onNativeAdLoaded();
            else
                mListener.onNativeAdLoadFail(error);
        });
    }

    // Each filled ad is handed out once.
    public NativeAd getNativeAd() {
        NativeAd ad = mNativeAd;
        mNativeAd = null;
        return ad;
    }
}
