/*
 * Turns a JSON ad strategy into timing, retry and grouping settings for one SDK. build() starts
 * from the field defaults and overwrites each one whose key is present, turning second values into
 * milliseconds and clamping the delay and unfilled-times values. getIndexs() chooses which ad_ids
 * array applies, and isInGrade()/gradeHitTest() check a grade against the strategy's level as bit
 * masks. Only build() and setSaturation() change a strategy after it is made; the rest are
 * read-only getters.
 */
package com.ixnotia.admediation;

import com.ixnotia.admediation.common.DGAdLog;
import com.ixnotia.admediation.type.DGAdCacheGroupGrade;
import com.ixnotia.admediation.type.DGAdType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DGAdStrategy {
    /**
     * Defaults that stay in place when a key is missing from the JSON; every interval below is in
     * milliseconds.
     */
    private long mSaturation = 1;
    private long mStartInterval = 1000;
    private long mRequestInterval = 3000;
    private long mRoundInterval = 15000;
    private long mDelayMultiple = 1000;
    private long mFrozenReqNums = 3;
    private long mFrozenMs = 5000;
    /**
     * Stays null unless ad_ids supplies a non-empty array for this SDK or for "all".
     */
    private int[] mGroupIndexs = null;
    private DGAdCacheGroupGrade mGrade = DGAdCacheGroupGrade.Low;

    /**
     * Returns the non-empty array under ad_ids[sdkName], or else the non-empty array under
     * ad_ids["all"]. It returns null when ad_ids is absent, when both arrays are missing or empty,
     * or when a JSONException is caught and logged.
     */
    public static JSONArray getIndexs(JSONObject strategy, String sdkName) {
        if (strategy.has("ad_ids")) {
            try {
                JSONObject ids = strategy.getJSONObject("ad_ids");
                if (ids.has(sdkName)) {
                    JSONArray indexs = ids.getJSONArray(sdkName);
                    if (indexs != null && indexs.length() > 0)
                        return indexs;
                }
                if (ids.has("all")) {
                    JSONArray indexs = ids.getJSONArray("all");
                    if (indexs != null && indexs.length() > 0)
                        return indexs;
                }
            } catch (JSONException e) {
                DGAdLog.e(e.toString());
            }
        }
        return null;
    }
    /**
     * Each key is optional: a missing one is logged and its default is kept, so build never fails
     * on a partial strategy.
     */
    public static DGAdStrategy build(JSONObject adStrategy, String sdkName) {
        DGAdStrategy strategy = new DGAdStrategy();
        if (adStrategy.has("saturation"))
            strategy.mSaturation = adStrategy.optLong("saturation", 1);
        else
            DGAdLog.e("saturation is not found!");
        if (adStrategy.has("level"))
            strategy.mGrade = DGAdCacheGroupGrade.parse(adStrategy.optLong("level", DGAdCacheGroupGrade.Low.getValue()));
        else
            DGAdLog.e("level is not found!");
        // The JSON gives seconds; for example, loop_interval 2.5 becomes (long)(1000 * 2.5) = 2500
        // ms.
        if (adStrategy.has("loop_interval"))
            strategy.mRoundInterval = (long) (1000 * adStrategy.optDouble("loop_interval", 15));
        else
            DGAdLog.e("loop_interval is not found!");
        if (adStrategy.has("start_interval"))
            strategy.mStartInterval = (long) (1000 * adStrategy.optDouble("start_interval", 1));
        else
            DGAdLog.e("start_interval is not found!");
        if (adStrategy.has("request_interval"))
            strategy.mRequestInterval = (long) (1000 * adStrategy.optDouble("request_interval", 3));
        else
            DGAdLog.e("request_interval is not found!");
        if (adStrategy.has("delay")) {
            strategy.mDelayMultiple = (long) (1000 * adStrategy.optDouble("delay", 1));
            // Delays under one second are rejected, so delay 0.5 gives 500 ms, which is reset to
            // 1000.
            if (strategy.mDelayMultiple < 1000) {
                DGAdLog.e("invalid delay:%d!", strategy.mDelayMultiple);
                strategy.mDelayMultiple = 1000;
            }
        }
        else
            DGAdLog.e("delay is not found!");
        if (adStrategy.has("unfilled_times")) {
            strategy.mFrozenReqNums = adStrategy.optLong("unfilled_times", 3);
            // Zero or negative counts fall back to 3.
            if (strategy.mFrozenReqNums < 1) {
                DGAdLog.e("invalid unfilled_times:%d!", strategy.mFrozenReqNums);
                strategy.mFrozenReqNums = 3;
            }
        } else
            DGAdLog.e("unfilled_times is not found!");
        if (adStrategy.has("request_sleep"))
            strategy.mFrozenMs = (long) (adStrategy.optDouble("request_sleep", 5) * 1000);
        else
            DGAdLog.e("request_sleep is not found!");
        // Each entry goes through optInt, so an entry that is not a number becomes 0 instead of
        // throwing.
        JSONArray indexs = DGAdStrategy.getIndexs(adStrategy, sdkName);
        if (indexs != null) {
            int[] idx = new int[indexs.length()];
            for (int i = 0; i < indexs.length(); i++)
                idx[i] = indexs.optInt(i);
            strategy.mGroupIndexs = idx;
        } else {
            DGAdLog.e("ad_ids for %s is not found!", sdkName);
        }
        return strategy;
    }
    public DGAdStrategy() { }
    /**
     * Rewarded video starts with 15000 ms instead of 1000 ms; build() uses the no-arg constructor,
     * so it keeps 1000 ms unless start_interval is given.
     */
    public DGAdStrategy(DGAdType adType) {
        if (DGAdType.RewardedVideo == adType)
            mStartInterval = 15000;
    }
    public boolean isInGrade(long grade) {
        return gradeHitTest(grade, mGrade.getValue());
    }
    /**
     * The Default grade on either side always matches. Otherwise the grades match when they share
     * a bit: 1 and 3 give 1 & 3 = 1 (match), while 1 and 2 give 0 (no match).
     */
    public static boolean gradeHitTest(long grade1, long grade2) {
        if (DGAdCacheGroupGrade.Default.getValue() == grade1
                || DGAdCacheGroupGrade.Default.getValue() == grade2) {
            DGAdLog.e("gradeHitTest: Default");
            return true;
        }
        else
            return (grade1 & grade2) != 0;
    }
    public long getSaturation() {
        return mSaturation;
    }
    public void setSaturation(long saturation) {
        mSaturation = saturation;
    }
    public long getStartInterval() {
        return mStartInterval;
    }
    public long getRequestInterval() {
        return mRequestInterval;
    }
    public long getRoundInterval() {
        return mRoundInterval;
    }
    public long getDelayMultiple() {
        return mDelayMultiple;
    }
    public long getFrozenReqNums() {
        return mFrozenReqNums;
    }
    public long getFrozenMs() {
        return mFrozenMs;
    }
    public DGAdCacheGroupGrade getGrade() {
        return mGrade;
    }
    /**
     * Returns the stored array itself, or null when build found no ad_ids, so callers must check
     * for null and must not change its entries.
     */
    public int[] getGroupIndexs() {
        return mGroupIndexs;
    }
}
