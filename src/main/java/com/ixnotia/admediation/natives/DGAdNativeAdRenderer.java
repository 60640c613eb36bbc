/*
 * Contract for a native ad view: supports() lets the registry pick a renderer, createAdView builds
 * a view and renderAdView fills it with one ad of type T.
 */
package com.ixnotia.admediation.natives;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Builds and fills the view of the native ads it supports.
 */
public interface DGAdNativeAdRenderer<T extends DGAdBaseNativeAd> {
    @NonNull
    View createAdView(@NonNull Context context, @Nullable ViewGroup parent);

    void renderAdView(@NonNull View view, @NonNull T nativeAd);

    boolean supports(@NonNull DGAdBaseNativeAd nativeAd);

    void setBackgroundColor(@NonNull View view, int color);
}
