package com.ixnotia.admediation;

import android.os.SystemClock;

import com.ixnotia.admediation.common.DGAdLog;
import com.ixnotia.admediation.common.DGAdUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a placement's platforms one request at a time, in config order, and keeps what loads
 * (oldest first) for hasCached/popCache, following the placement's DGAdStrategy:
 * - the first request getStartInterval() after creation;
 * - at most getSaturation() loaded ads; a load below it goes on to request the next one;
 * - only the platform ids that getGroupIndexs() names, when it names any;
 * - only adapters whose grade isInGrade;
 * - a request no sooner than getRequestInterval() after the previous one (a loadAd before then
 *   waits on the main looper);
 * - a failure moves on to the next platform, until every platform failed once since loadAd;
 * - after getFrozenReqNums() failures in a row no request for getFrozenMs().
 */
public class DGAdCacheManager {
    private final DGAdPlacement mPlacement;
    private final DGAdStrategy mStrategy;
    private final List<String> mPlatformIds = new ArrayList<>();
    private final List<DGAdAdapter> mCache = new ArrayList<>();
    private DGAdAdapter mLoading = null;
    private int mNextPlatform = 0;
    private int mFailures = 0;
    private long mNextRequestAt = 0;
    private final Runnable mLoadRunnable = new Runnable() {
        @Override
        public void run() {
            loadAd();
        }
    };

    public DGAdCacheManager(DGAdPlacement placement, DGAdStrategy strategy, List<String> platformIds) {
        mPlacement = placement;
        mStrategy = strategy;
        int[] indexs = strategy.getGroupIndexs();
        for (String platformId : platformIds) {
            boolean named = indexs == null || indexs.length == 0;
            for (int i = 0; !named && i < indexs.length; i++) {
                named = String.valueOf(indexs[i]).equals(platformId);
            }
            if (named) {
                mPlatformIds.add(platformId);
            }
        }
        // Posted, so the placement is fully built before the first request.
        mNextRequestAt = SystemClock.uptimeMillis() + strategy.getStartInterval();
        DGAdUtils.runOnUIThread(mLoadRunnable, strategy.getStartInterval());
    }

    public void loadAd() {
        DGAdUtils.cancelRunnable(mLoadRunnable);
        if (mLoading != null || mCache.size() >= mStrategy.getSaturation()) {
            return;
        }
        long wait = mNextRequestAt - SystemClock.uptimeMillis();
        if (wait > 0) {
            DGAdUtils.runOnUIThread(mLoadRunnable, wait);
            return;
        }
        while (mNextPlatform < mPlatformIds.size()) {
            DGAdAdapter adapter = mPlacement.adapterForPlatform(mPlatformIds.get(mNextPlatform++));
            if (adapter == null) {
                continue;
            }
            if (!mStrategy.isInGrade(adapter.getGrade())) {
                DGAdLog.d("DGAdCacheManager: %s grade %d is out of %s", adapter.getPlatformId(), adapter.getGrade(), mStrategy.getGrade());
                continue;
            }
            mLoading = adapter;
            mNextRequestAt = SystemClock.uptimeMillis() + mStrategy.getRequestInterval();
            adapter.loadAd();
            return;
        }
        mNextPlatform = 0;
    }

    public void onAdRequestLoaded(DGAdAdapter adapter) {
        if (mLoading == adapter) {
            mLoading = null;
        }
        mFailures = 0;
        mNextPlatform = 0;
        if (!mCache.contains(adapter)) {
            mCache.add(adapter);
        }
        loadAd();
    }

    /**
     * A failed cached adapter is dropped; only the failure of the adapter in flight counts.
     */
    public void onAdRequestFailed(DGAdAdapter adapter, String error) {
        DGAdLog.d("DGAdCacheManager: %s failed: %s", adapter.getPlatformId(), error);
        mCache.remove(adapter);
        if (mLoading != adapter) {
            return;
        }
        mLoading = null;
        if (++mFailures >= mStrategy.getFrozenReqNums()) {
            mFailures = 0;
            mNextRequestAt = SystemClock.uptimeMillis() + mStrategy.getFrozenMs();
        }
        if (mNextPlatform < mPlatformIds.size()) {
            loadAd();
        } else {
            mNextPlatform = 0;
        }
    }

    /**
     * Expired adapters are invalidated and dropped, invalidated ones dropped.
     */
    private void dropStale() {
        for (int i = mCache.size() - 1; i >= 0; i--) {
            DGAdAdapter adapter = mCache.get(i);
            if (adapter.isInvalidated() || adapter.isExpired()) {
                mCache.remove(i);
                adapter.invalidate();
            }
        }
    }

    public boolean hasCached() {
        dropStale();
        return !mCache.isEmpty();
    }

    public DGAdAdapter popCache() {
        dropStale();
        return mCache.isEmpty() ? null : mCache.remove(0);
    }
}
