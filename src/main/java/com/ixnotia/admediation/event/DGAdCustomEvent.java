package com.ixnotia.admediation.event;

import java.util.Map;

/**
 * What every platform custom event has: the listener its adapter registers, its SDK placement id
 * and its invalidation.
 */
public abstract class DGAdCustomEvent<L> {
    private L mAdListener = null;

    public L getAdListener() {
        return mAdListener;
    }

    public void setAdListener(L listener) {
        mAdListener = listener;
    }

    /**
     * True when the platform allows one instance only, so the placement reuses its adapter.
     */
    public boolean isSingleton() {
        return false;
    }

    public boolean isExpired() {
        return false;
    }

    public abstract String sdkPlacementId(Map<String, Object> extras);

    public abstract void onInvalidate();
}
