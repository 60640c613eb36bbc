/*
 * Checks that DGAdStrategy.build turns a JSON strategy for the "android" platform into timing and
 * limit values, with defaults when keys are absent and fallbacks when values are too small, and
 * checks how grades match. build parses the JSON for that platform. fields puts the seven getters
 * into one array, in a fixed order, so a single assertArrayEquals compares them all.
 */
package com.ixnotia.admediation;

import static com.ixnotia.admediation.DGAdStrategy.gradeHitTest;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixnotia.admediation.type.DGAdCacheGroupGrade;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StrategyTest {
    private static DGAdStrategy build(String json) throws JSONException {
        return DGAdStrategy.build(new JSONObject(json), "android");
    }

    private static long[] fields(DGAdStrategy s) {
        return new long[]{s.getSaturation(), s.getStartInterval(), s.getRequestInterval(), s.getRoundInterval(),
                s.getDelayMultiple(), s.getFrozenReqNums(), s.getFrozenMs()};
    }

    @Test
    public void buildReadsEveryFieldAndGrades() throws JSONException {
        DGAdStrategy s = build("{'saturation':2,'level':1,'loop_interval':2.5,'start_interval':2,'request_interval':4,"
                + "'delay':3,'unfilled_times':5,'request_sleep':6,'ad_ids':{'android':[3,1],'all':[9]}}");
        // Time values in the JSON come back in milliseconds: loop_interval 2.5 becomes a round
        // interval of 2500, delay 3 becomes 3000 and request_sleep 6 becomes 6000. Saturation 2
        // and unfilled_times 5 stay as counts.
        assertArrayEquals(new long[]{2, 2000, 4000, 2500, 3000, 5, 6000}, fields(s));
        assertArrayEquals(new int[]{3, 1}, s.getGroupIndexs());
        assertTrue(s.isInGrade(3));
        assertFalse(s.isInGrade(2));
    }

    @Test
    public void buildDefaultsBoundsIdFallbackAndDefaultGrade() throws JSONException {
        DGAdStrategy d = build("{}");
        assertArrayEquals(new long[]{1, 1000, 3000, 15000, 1000, 3, 5000}, fields(d));
        // With no ad_ids there are no group indexes at all, not an empty array.
        assertNull(d.getGroupIndexs());
        assertEquals(DGAdCacheGroupGrade.Low, d.getGrade());
        // A delay of 0.5 comes back as 1000, not 500, and unfilled_times 0 comes back as 3; both
        // equal the defaults above. The empty android list falls back to the "all" list, which
        // gives [4].
        DGAdStrategy b = build("{'delay':0.5,'unfilled_times':0,'ad_ids':{'android':[],'all':[4]}}");
        assertEquals(1000, b.getDelayMultiple());
        assertEquals(3, b.getFrozenReqNums());
        assertArrayEquals(new int[]{4}, b.getGroupIndexs());
        // gradeHitTest returns true when either side is 0, in both argument orders.
        assertTrue(gradeHitTest(0, 2));
        assertTrue(gradeHitTest(2, 0));
    }
}
