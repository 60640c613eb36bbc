/*
 * Checks the TalkingData bridge through its log: an anonymous account built from sDeviceId,
 * attribution sent as the game server, user fields read from a JSON string, and events logged with
 * their parameters.
 */
package com.zenbevio.diguo;

import static org.junit.Assert.assertTrue;

import com.ixnotia.android.Logs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnityTalkingdataTest {
    @Test
    public void accountUserFieldsAttributionAndEvents() {
        String id = UnityTalkingdata.sDeviceId;
        assertTrue(Logs.of("TalkingDataGA").contains("setAccountType: id=" + id + " type=ANONYMOUS"));
        UnityTalkingdata.onAttributionChanged("facebook");
        UnityTalkingdata.setUser("{\"name\":\"Ann\",\"age\":30,\"level\":7,\"server\":\"s2\",\"other\":1}");
        UnityTalkingdata.trackEvent("level_up", "{\"level\":7}");
        // Parameters that cannot be parsed, such as "{oops", are expected to be logged as an empty
        // object {}.
        UnityTalkingdata.trackEvent("bad_params", "{oops");
        Logs.idle();
        String td = Logs.of("TalkingDataGA");
        assertTrue(td.contains("setGameServer: id=" + id + " type=ANONYMOUS name=null server=facebook"));
        assertTrue(td.contains("name=Ann server=s2 level=7 age=30"));
        assertTrue(td.contains("onEvent: level_up {\"level\":7}"));
        assertTrue(td.contains("onEvent: bad_params {}"));
    }
}
