/*
 * Sends fire-and-forget HTTP GETs: each call starts its own thread, and the status code or failure
 * is only logged, never returned to the caller.
 */
package com.degoo.diguogameshow;

import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;

public class DiguoSta {
    private static final String TAG = "DiguoSta";

    /**
     * Sends a GET to the url on a background thread, with the device user agent, and logs the
     * response code.
     */
    public static void forwardHttpGet(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("GET");
                    // Ten seconds each for connect and read, so a stalled server ends the thread
                    // with a logged exception instead of holding it open with no limit.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    String userAgent = FGHelper.getUserAgent();
                    if (userAgent != null) {
                        connection.setRequestProperty("User-Agent", userAgent);
                    }
                    // getResponseCode sends the request and waits for the status line; the
                    // response body is never read.
                    Log.d(TAG, "forwardHttpGet " + url + " -> " + connection.getResponseCode());
                } catch (Exception e) {
                    Log.e(TAG, "forwardHttpGet " + url + " failed: " + e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }
}
