/*
 * Tests the Adjust bridge, which fills the {…} placeholders in URL templates from its arguments,
 * the Play advertising id and the Android ID. adjustTrackUrl then sends the filled URL as a GET to
 * a local HTTP server. tearDown clears the advertising id so one test's value cannot reach the
 * next. Each test sets the Android ID itself.
 */
package com.zenbevio.diguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.provider.Settings;

import com.cocos2d.diguo.template.Utils;
import com.ixnotia.android.Logs;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UnityAdjustTest {
    /**
     * Holds every placeholder the translation test checks, including {idfa}, which comes out as
     * the text null, and {adgroup}, which is left as is when its argument is null.
     */
    private static final String URL = "https://view.adjust.com/impression/{tracker}?campaign={campaign_macro}&adgroup={adgroup}&creative={creative}&idfa={idfa}&gps_adid={gaid}&android_id={andid}";

    @After
    public void tearDown() {
        Utils.setPlayAdId(null);
    }

    private static void setAndroidId(String id) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    @Test
    public void trackUrlIsFilledAndSentAsAGet() throws Exception {
        // Port 0 makes the system choose a free port, which is read back to build the local URL;
        // the one-slot queue holds the request the handler records.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        BlockingQueue<String> requests = new ArrayBlockingQueue<>(1);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            Utils.setPlayAdId("gaid-1");
            setAndroidId("and-1");
            String local = "http://127.0.0.1:" + server.getAddress().getPort() + "/{tracker}?campaign={campaign_macro}&gps_adid={gaid}";
            UnityAdjust.adjustTrackUrl(local, "trk", "spring", null, null);
            UnityAdjust.adjustTrackEvent("ev1tok");
            UnityAdjust.adjustTrackEventCallback("ev2tok", "{\"k\":\"v\"}");
            Logs.idle();
            // Only the placeholders in the local template are filled: {tracker} with trk,
            // {campaign_macro} with spring and {gaid} with the id from setPlayAdId.
            assertEquals("GET /trk?campaign=spring&gps_adid=gaid-1", requests.poll(10, TimeUnit.SECONDS));
            // adjustGetAdid is expected to return an empty string here, not null.
            assertEquals("", UnityAdjust.adjustGetAdid());
            assertNotNull(Logs.awaitAdjustPackage("event'ev1tok'"));
            assertEquals("{\"k\":\"v\"}", Logs.awaitAdjustPackage("event'ev2tok'").getParameters().get("callback_params"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void translateTrackUrlNeedsAnIdAndFillsMissingOnesWithNull() {
        setAndroidId(null);
        // With no Android ID and no advertising id the result is null; once an Android ID is set,
        // a missing advertising id becomes the text null in gps_adid.
        assertNull(UnityAdjust.translateTrackUrl(URL, "trk", "c", "g", "cr"));
        setAndroidId("and-1");
        assertEquals("https://view.adjust.com/impression/trk?campaign=c&adgroup={adgroup}&creative=cr&idfa=null&gps_adid=null&android_id=and-1",
                UnityAdjust.translateTrackUrl(URL, "trk", "c", null, "cr"));
        Utils.setPlayAdId("gaid-1");
        assertEquals("https://view.adjust.com/impression/trk?campaign=c&adgroup=g&creative=cr&idfa=null&gps_adid=gaid-1&android_id=and-1",
                UnityAdjust.translateTrackUrl(URL, "trk", "c", "g", "cr"));
    }
}
