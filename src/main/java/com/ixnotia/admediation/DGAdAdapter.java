/*
 * Base for per-platform ad adapters: one platform entry of a placement config, the ad type, and
 * state that subclasses set and the placement and cache manager read. Subclasses supply loadAd and
 * isExpired; after invalidate, DGAdCacheManager drops the adapter and DGAdPlacement rebuilds a
 * singleton. The static onAdapter methods only log, and DGAdBannerAdapter calls them from its
 * callbacks.
 */
package com.ixnotia.admediation;

import com.ixnotia.admediation.common.DGAdLog;
import com.ixnotia.admediation.type.DGAdCacheGroupGrade;
import com.ixnotia.admediation.type.DGAdErrorCode;
import com.ixnotia.admediation.type.DGAdPlatform;
import com.ixnotia.admediation.type.DGAdType;

import java.util.Map;

/**
 * Base of the adapters: one platform entry of a placement's config (see dgad_config.json), its
 * ad type, and the state the subclasses and the placement share.
 */
public abstract class DGAdAdapter {
    protected String mPlatformId = null;
    /**
     * Set by a subclass from its custom event; DGAdPlacement.adapterForPlatform reuses a singleton
     * adapter instead of building a new one.
     */
    protected boolean mIsSingleton = false;
    protected String mSdkPlacementId = null;
    /**
     * A subclass clears it at the start of each loadAd, so only the first loaded callback after
     * that is reported.
     */
    protected boolean mLoaded = false;
    private Map<String, Object> mConfig = null;
    private DGAdType mAdType = null;
    private boolean mInvalidated = false;

    public DGAdAdapter() {
    }

    public DGAdAdapter(String platformId, Map<String, Object> config, DGAdType adType) {
        mPlatformId = platformId;
        mConfig = config;
        mAdType = adType;
    }

    public String getPlatformId() {
        return mPlatformId;
    }

    /**
     * The config's "platform" name; Unknown when missing or not a DGAdPlatform.
     */
    public DGAdPlatform getPlatform() {
        Object name = mConfig == null ? null : mConfig.get("platform");
        try {
            // valueOf needs the exact constant name, case included; any other text lands in the
            // catch below.
            return name == null ? DGAdPlatform.Unknown : DGAdPlatform.valueOf(name.toString());
        } catch (IllegalArgumentException e) {
            DGAdLog.e("Unknown platform: %s", name);
            return DGAdPlatform.Unknown;
        }
    }

    public Map<String, Object> getInfo() {
        return mConfig;
    }

    /**
     * The config's "grade" bit mask, Default when missing.
     */
    public long getGrade() {
        Object grade = mConfig == null ? null : mConfig.get("grade");
        // JSON numbers arrive as Number; a grade given as text, e.g. "3", is parsed to 3 by
        // parseLong, and unparsable text falls back to Default.
        if (grade instanceof Number) {
            return ((Number) grade).longValue();
        }
        try {
            return grade == null ? DGAdCacheGroupGrade.Default.getValue() : Long.parseLong(grade.toString());
        } catch (NumberFormatException e) {
            DGAdLog.e("Invalid grade: %s", grade);
            return DGAdCacheGroupGrade.Default.getValue();
        }
    }

    public abstract void loadAd();

    public abstract boolean isExpired();

    public boolean isInvalidated() {
        return mInvalidated;
    }

    public void invalidate() {
        mInvalidated = true;
    }

    /**
     * Copies the base fields of another adapter into this one.
     */
    public void assign(DGAdAdapter other) {
        mPlatformId = other.mPlatformId;
        mIsSingleton = other.mIsSingleton;
        mSdkPlacementId = other.mSdkPlacementId;
        mLoaded = other.mLoaded;
        mConfig = other.mConfig;
        mAdType = other.mAdType;
        // The invalidated flag is copied too, so assigning from an invalidated adapter invalidates
        // this one.
        mInvalidated = other.mInvalidated;
    }

    public static void onAdapterDidLoad(DGAdAdapter adapter) {
        DGAdLog.d("%s %s(%s) loaded: %s", adapter.mAdType, adapter.getPlatform(), adapter.mPlatformId, adapter.mSdkPlacementId);
    }

    public static void onAdapterDidFailWithError(DGAdAdapter adapter, DGAdErrorCode errorCode) {
        DGAdLog.e("%s %s(%s) failed: %s %s", adapter.mAdType, adapter.getPlatform(), adapter.mPlatformId, adapter.mSdkPlacementId, errorCode);
    }
}
