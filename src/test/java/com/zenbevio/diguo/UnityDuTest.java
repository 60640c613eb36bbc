/*
 * Initializes the device-id bridge and, after pending work has run, expects getDID to return a
 * non-empty id that matches the one reported to the game in the Unity log.
 */
package com.zenbevio.diguo;

import static org.junit.Assert.assertTrue;

import com.ixnotia.android.Logs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UnityDuTest {
    @Test
    public void queriedIdIsStoredAndHandedToTheGame() {
        UnityDu.init(RuntimeEnvironment.getApplication(), "DuApiKeyPuzzle", "store", "");
        Logs.idle();
        String id = UnityDu.getDID();
        assertTrue(id.length() > 0);
        assertTrue(Logs.of("Unity").contains("UnityMessenger.onDuQueryID: " + id));
    }
}
