/*
 * Tests the ThinkingData bridge against the records the SDK logs: events, first-time events, super
 * properties, login and user profile updates. It also checks that calls are dropped while the
 * static sInstance is null. Finally it tests the helpers that convert JSON values and read the
 * registration time.
 */
package com.zenbevio.diguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixnotia.android.Logs;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class UnityThinkingDataTest {
    private static final String TD = "ThinkingAnalyticsSDK";

    @Test
    public void eventsUserAndSuperPropertiesAndLogin() throws Exception {
        UnityThinkingData.setSuperProperties("{\"vip\":2}");
        // Reg must also produce a track_first record named First_reg.
        UnityThinkingData.trackEvent("Reg");
        UnityThinkingData.trackEvent("shop", "item", 5);
        // 1.23456 must appear as 1.2345, cut to four places rather than rounded, since rounding
        // would give 1.2346.
        UnityThinkingData.trackEvent("level", "{\"score\":1.23456}");
        UnityThinkingData.login("acc-9");
        UnityThinkingData.user_set("coins", 10);
        // user_set 10 followed by user_add 5 must leave coins at 15, and the second user_setOnce
        // must not replace the first value "1".
        UnityThinkingData.user_add("coins", 5);
        UnityThinkingData.user_setOnce("first_level", "1");
        UnityThinkingData.user_setOnce("first_level", "2");
        UnityThinkingData.logout();
        Logs.idle();
        String td = Logs.of(TD);
        assertTrue(td.contains("\"event\":\"Reg\""));
        assertTrue(td.contains("\"type\":\"track_first\""));
        assertTrue(td.contains("\"event\":\"First_reg\""));
        assertTrue(td.contains("\"event\":\"shop\",\"properties\":{"));
        assertTrue(td.contains("\"item\":5"));
        assertTrue(td.contains("\"score\":1.2345}"));
        assertTrue(td.contains("\"vip\":2"));
        assertTrue(td.contains("\"account_id\":\"acc-9\""));
        assertTrue(td.contains("\"profile\":{") && td.contains("\"coins\":15"));
        assertTrue(td.contains("\"first_level\":\"1\"") && !td.contains("\"first_level\":\"2\"}}"));
        assertTrue(td.contains("logout"));
    }

    @Test
    public void callsBeforeInitAndANullJsonAreDropped() throws Exception {
        // Sets the static instance to null so these calls meet an uninitialized bridge, and
        // restores it in finally so later tests still log; the test passes if nothing throws.
        Field sdk = UnityThinkingData.class.getDeclaredField("sInstance");
        sdk.setAccessible(true);
        Object initialized = sdk.get(null);
        sdk.set(null, null);
        try {
            UnityThinkingData.login("acc-1");
            UnityThinkingData.logout();
            UnityThinkingData.user_set("{\"coins\":1}", false);
            UnityThinkingData.user_add("coins", 1);
            Logs.idle();
        } finally {
            sdk.set(null, initialized);
        }
        // A null JSON string must be dropped without an exception even once the instance is back.
        UnityThinkingData.user_set(null, true);
        Logs.idle();
    }

    @Test
    public void processJsonConvertsTimesAndTruncatesDecimals() throws Exception {
        // Numeric values under keys such as start_time and birth_date are read as seconds, with
        // fractions dropped, so 1.7 becomes 1000 ms. A text note_time stays as it is, -1.23456 is
        // cut to -1.2345, and integers are left untouched.
        JSONObject json = UnityThinkingData.processJson(new JSONObject()
                .put("start_time", 1.7).put("end_time", 2L).put("birth_date", 3).put("note_time", "x")
                .put("ratio", -1.23456).put("count", 4));
        assertEquals(new Date(1000), json.get("start_time"));
        assertEquals(new Date(2000), json.get("end_time"));
        assertEquals(new Date(3000), json.get("birth_date"));
        assertEquals("x", json.get("note_time"));
        assertEquals(new BigDecimal("-1.2345"), json.get("ratio"));
        assertEquals(4, json.get("count"));
    }

    @Test
    public void regTimeIsReadFromAStringSuperProperty() throws Exception {
        UnityThinkingData.setSuperProperties(new JSONObject().put("reg_time", "2024-01-02 03:04:05"));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-01-02 03:04:05"), UnityThinkingData.getRegTime());
        // A reg_time string that is not in yyyy-MM-dd HH:mm:ss form gives null rather than an
        // exception.
        UnityThinkingData.setSuperProperties(new JSONObject().put("reg_time", "Jan 2"));
        assertNull(UnityThinkingData.getRegTime());
    }
}
