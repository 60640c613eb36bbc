package com.ixnotia.admediation.event;

import android.content.Context;

import com.ixnotia.admediation.natives.DGAdNativeAd;
import com.ixnotia.admediation.type.DGAdErrorCode;

import java.util.Map;

/**
 * Base of a platform's native ad loader; a loaded ad comes back wrapped in a DGAdNativeAd.
 */
public abstract class DGAdNativeCustomEvent extends DGAdCustomEvent<DGAdNativeCustomEvent.DGAdNativeCustomEventListener> {
    public interface DGAdNativeCustomEventListener {
        void onNativeAdLoaded(DGAdNativeAd nativeAd);
        void onNativeAdFailed(DGAdErrorCode errorCode);
    }

    public abstract void loadNativeAd(Context context, DGAdNativeCustomEventListener listener, Map<String, Object> extras);
}
