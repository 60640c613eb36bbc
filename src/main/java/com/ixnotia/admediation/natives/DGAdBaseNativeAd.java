/*
 * Abstract base for one network's native ad: subclasses prepare, clear and destroy views, and
 * report impressions and clicks through the protected notify methods, which forward to one
 * settable listener.
 */
package com.ixnotia.admediation.natives;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

public abstract class DGAdBaseNativeAd {
    @Nullable
    private NativeEventListener mNativeEventListener;

    public abstract void prepare(@NonNull View view);

    public abstract void clear(@NonNull View view);

    public abstract void destroy();

    public void setNativeEventListener(@Nullable NativeEventListener nativeEventListener) {
        mNativeEventListener = nativeEventListener;
    }

    /**
     * Does nothing while no listener is set, so events raised before setNativeEventListener are
     * dropped.
     */
    protected final void notifyAdImpressed(Map<String, Object> info) {
        if (mNativeEventListener != null) {
            mNativeEventListener.onAdImpressed(info);
        }
    }

    protected final void notifyAdClicked(Map<String, Object> info) {
        if (mNativeEventListener != null) {
            mNativeEventListener.onAdClicked(info);
        }
    }

    public interface NativeEventListener {
        void onAdImpressed(Map<String, Object> info);

        void onAdClicked(Map<String, Object> info);
    }
}
