// Stand-in for the Kuaishou ad SDK, which no registry here serves: ad reports, only logged.
package com.kwad.sdk.core.report;

import android.util.Log;

import com.kwad.sdk.core.response.model.AdTemplate;

import org.json.JSONObject;

public final class a {
    public static final String TAG = "KsAdReport";

    private a() {
    }

    public static void h(AdTemplate template) {
        Log.i(TAG, "video play");
    }

    public static void a(AdTemplate template, JSONObject extra) {
        Log.i(TAG, "ad show " + extra);
    }
}
