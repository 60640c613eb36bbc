/*
 * A lazily created singleton; registration order decides which renderer wins when several support
 * the same ad.
 */
package com.ixnotia.admediation.natives;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide list of renderers; an ad gets the first registered renderer that supports it.
 */
public class DGAdNativeRendererRegistry {
    private static DGAdNativeRendererRegistry sInstance = null;
    private final List<DGAdNativeAdRenderer<?>> mRenderers = new ArrayList<>();

    public static DGAdNativeRendererRegistry getInstance() {
        if (sInstance == null) {
            sInstance = new DGAdNativeRendererRegistry();
        }
        return sInstance;
    }

    public void registerAdRenderer(DGAdNativeAdRenderer<?> renderer) {
        // Null and already registered renderers, compared with equals, are ignored, so registering
        // twice keeps the first position.
        if (renderer != null && !mRenderers.contains(renderer)) {
            mRenderers.add(renderer);
        }
    }

    public DGAdNativeAdRenderer<?> getRendererForAd(DGAdBaseNativeAd nativeAd) {
        for (DGAdNativeAdRenderer<?> renderer : mRenderers) {
            if (renderer.supports(nativeAd)) {
                return renderer;
            }
        }
        // No supporting renderer gives null, which callers must handle.
        return null;
    }
}
