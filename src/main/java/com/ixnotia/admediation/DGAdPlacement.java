package com.ixnotia.admediation;

import com.ixnotia.admediation.common.DGAdLog;
import com.ixnotia.admediation.common.DGAdStack;
import com.ixnotia.admediation.common.DGAdTimer;
import com.ixnotia.admediation.type.DGAdType;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * One ad placement of DGAdMediationManager's config: its type, strategy, cache manager and refresh
 * timer. A placement missing from the config has no cache manager and shows nothing.
 */
public abstract class DGAdPlacement implements DGAdTimer.DGAdTimerListener {
    /**
     * Events of a placement for the game; token is the game's token for the event, or null.
     */
    public interface DGAdPlacementListener {
        void onPlacementFilled(DGAdPlacement placement, DGAdInfo adInfo);
        void onPlacementImpression(DGAdPlacement placement, DGAdInfo adInfo, String token);
        void onPlacementClick(DGAdPlacement placement, DGAdInfo adInfo, String token);
        void onBannerDidRefresh(DGAdPlacement placement, DGAdInfo adInfo);
        void onBannerDidFailToRefresh(DGAdPlacement placement, DGAdInfo adInfo);
    }

    protected DGAdPlacementListener mListener = null;
    private final String mPlacementId;
    private final DGAdType mAdType;
    private final DGAdStrategy mStrategy;
    private final DGAdCacheManager mCacheMgr;
    private final DGAdStack<String> mTokens = new DGAdStack<>();
    private final Map<String, DGAdAdapter> mSingletons = new HashMap<>();
    private DGAdAdapter mCurrentAdapter = null;
    private DGAdTimer mRefreshTimer = null;
    private boolean mAutoRefresh = false;

    public DGAdPlacement(String placementId) {
        mPlacementId = placementId;
        JSONObject config = DGAdMediationManager.getPlacementConfig(placementId);
        if (config == null) {
            DGAdLog.e("DGAdPlacement: no config for %s", placementId);
            mAdType = null;
            mStrategy = new DGAdStrategy();
            mCacheMgr = null;
            return;
        }
        DGAdType adType = null;
        try {
            adType = DGAdType.valueOf(config.optString("type"));
        } catch (IllegalArgumentException e) {
            DGAdLog.e("DGAdPlacement %s: bad type %s", placementId, config.optString("type"));
        }
        mAdType = adType;
        JSONObject strategy = config.optJSONObject("strategy");
        mStrategy = strategy != null ? DGAdStrategy.build(strategy, DGAdMediationManager.SDK_NAME) : new DGAdStrategy(adType);
        List<String> platformIds = new ArrayList<>();
        JSONObject platforms = config.optJSONObject("platforms");
        if (platforms != null) {
            for (Iterator<String> it = platforms.keys(); it.hasNext(); ) {
                platformIds.add(it.next());
            }
        }
        mCacheMgr = new DGAdCacheManager(this, mStrategy, platformIds);
    }

    public DGAdType getAdtype() {
        return mAdType;
    }

    public void setListener(DGAdPlacementListener listener) {
        mListener = listener;
    }

    public DGAdStack<String> getTokens() {
        return mTokens;
    }

    public DGAdCacheManager getCacheMgr() {
        return mCacheMgr;
    }

    public boolean hasCached() {
        return mCacheMgr != null && mCacheMgr.hasCached();
    }

    public DGAdAdapter popCache() {
        return mCacheMgr == null ? null : mCacheMgr.popCache();
    }

    public DGAdAdapter getCurrentAdapter() {
        return mCurrentAdapter;
    }

    /**
     * The adapter it replaces is done with, so it is invalidated.
     */
    public void setCurrentAdapter(DGAdAdapter adapter) {
        if (mCurrentAdapter != null && mCurrentAdapter != adapter) {
            mCurrentAdapter.invalidate();
        }
        mCurrentAdapter = adapter;
    }

    /**
     * Unless checkCacheOnly, asks the cache to fill up, so a placement without a cached ad gets
     * one for a later show.
     */
    public void showAD(boolean checkCacheOnly) {
        DGAdLog.d("%s showAD checkCacheOnly=%b", mPlacementId, checkCacheOnly);
        if (!checkCacheOnly && mCacheMgr != null) {
            mCacheMgr.loadAd();
        }
    }

    /**
     * appCacheId is a mask of DGAdPlatform values (see isPlatformHit).
     */
    public void showADByPlatforms(long appCacheId) {
        DGAdLog.d("%s showADByPlatforms 0x%x", mPlacementId, appCacheId);
    }

    public abstract void hideAD();

    /**
     * Only with auto refresh on: (re)starts the timer for a full getRoundInterval().
     */
    public void startRefreshTimer() {
        if (!mAutoRefresh) {
            return;
        }
        if (mRefreshTimer == null) {
            mRefreshTimer = new DGAdTimer(mStrategy.getRoundInterval(), this);
        }
        mRefreshTimer.start();
    }

    public void pauseRefreshTimer() {
        if (mRefreshTimer != null) {
            mRefreshTimer.pause();
        }
    }

    public void resumeRefreshTimer() {
        if (mAutoRefresh && mRefreshTimer != null) {
            mRefreshTimer.resume();
        }
    }

    public void setAutoRefresh(boolean autoRefresh) {
        mAutoRefresh = autoRefresh;
        if (!autoRefresh) {
            pauseRefreshTimer();
        }
    }

    @Override
    public void onRefresh(DGAdTimer timer) {
        DGAdLog.d("%s onRefresh", mPlacementId);
    }

    public abstract DGAdAdapter buildAdapter(String platformId);

    public Map<String, Object> getPlatformInfo(String platformId) {
        return DGAdMediationManager.getPlatformInfo(mPlacementId, platformId);
    }

    /**
     * A new adapter each time, except a singleton one, which is reused. An invalidated singleton
     * is still returned once, for the caller to report, and built anew the next time.
     */
    public DGAdAdapter adapterForPlatform(String platformId) {
        DGAdAdapter adapter = mSingletons.get(platformId);
        if (adapter == null) {
            adapter = buildAdapter(platformId);
            if (adapter != null && adapter.mIsSingleton) {
                mSingletons.put(platformId, adapter);
            }
        } else if (adapter.isInvalidated()) {
            mSingletons.remove(platformId);
        }
        return adapter;
    }
}
