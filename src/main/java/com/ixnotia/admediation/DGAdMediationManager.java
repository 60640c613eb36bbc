package com.ixnotia.admediation;

import android.content.Context;

import com.ixnotia.admediation.common.DGAdLog;
import com.ixnotia.admediation.common.DGAdUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The ad configuration by placement id, read on first use from the asset CONFIG_ASSET through
 * DGAdUtils.getContext(): each placement has a "type" (a DGAdType name), a "strategy" (read by
 * DGAdStrategy.build) and "platforms" by platform id. Also keeps the extra info the game hands in
 * ("app_id", "user_id").
 */
public class DGAdMediationManager {
    public static final String CONFIG_ASSET = "dgad_config.json";
    /**
     * The name DGAdStrategy.build looks up in a strategy's "ad_ids".
     */
    public static final String SDK_NAME = "android";

    private static JSONObject sConfig = null;
    private static final Map<String, Object> sExtraInfo = new HashMap<>();

    /**
     * Null, and tried again on the next call, while no context is set or the asset can't be read.
     */
    private static JSONObject getConfig() {
        if (sConfig != null) {
            return sConfig;
        }
        Context context = DGAdUtils.getContext();
        if (context == null) {
            DGAdLog.e("DGAdMediationManager: no context to read %s", CONFIG_ASSET);
            return null;
        }
        try (InputStream in = context.getAssets().open(CONFIG_ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            sConfig = new JSONObject(out.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            DGAdLog.e("DGAdMediationManager: can't read %s: %s", CONFIG_ASSET, e);
        }
        return sConfig;
    }

    public static JSONObject getPlacementConfig(String placementId) {
        JSONObject config = getConfig();
        return config == null ? null : config.optJSONObject(placementId);
    }

    /**
     * A fresh mutable copy of one platform entry of a placement; empty when there is none.
     */
    public static Map<String, Object> getPlatformInfo(String placementId, String platformId) {
        JSONObject placement = getPlacementConfig(placementId);
        JSONObject platforms = placement == null ? null : placement.optJSONObject("platforms");
        JSONObject platform = platforms == null ? null : platforms.optJSONObject(platformId);
        return platform == null ? new HashMap<String, Object>() : DGAdUtils.jsonToMap(platform);
    }

    public static Object getExtraInfo(String key) {
        return sExtraInfo.get(key);
    }

    public static void setExtraInfo(String key, Object value) {
        sExtraInfo.put(key, value);
    }
}
