/*
 * Shared helpers for the banner and interstitial adapters: the extras keys holding the platform
 * credentials, a presence check for those keys, a mapping from SDK error codes to DGAdErrorCode,
 * and one-time setup of the ad SDK that every adapter calls before it loads.
 */
package com.ixnotia.admediation;

import android.content.Context;

import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.ixnotia.admediation.common.DGAdUtils;
import com.ixnotia.admediation.type.DGAdErrorCode;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class TopOn {
    public static final String PLATFORM_APP_ID = "platform_app_id";
    public static final String PLATFORM_APP_KEY = "platform_app_key";
    public static final String PLATFORM_PLACEMENT_ID = "platform_placement_id";

    /**
     * Shared across all adapters, so the SDK is set up once per process.
     */
    public static AtomicBoolean isInited = new AtomicBoolean(false);
    public static boolean isValid(Map<String, Object> extras) {
        // Checks only that the keys are present, not their values or types; callers still cast the
        // values to String.
        return extras.containsKey(PLATFORM_APP_ID) && extras.containsKey(PLATFORM_APP_KEY) && extras.containsKey(PLATFORM_PLACEMENT_ID);
    }
    public static DGAdErrorCode errorCode(AdError adError) {
        // Codes are compared with the literal first, so a null code matches nothing and gives
        // UNSPECIFIED, as does any unlisted code.
        String errorCode = adError.getCode();
        if ("10001".equals(errorCode)) {
            return DGAdErrorCode.ADAPTER_CONFIGURATION_ERROR;
        } else if ("2009".equals(errorCode)) {
            return DGAdErrorCode.LOAD_TOO_FREQUENTLY_ERROR;
        } else if ("9999".equals(errorCode)) {
            return DGAdErrorCode.NO_CONNECTION;
        } else if ("9990".equals(errorCode) ||
                "9991".equals(errorCode)) {
            return DGAdErrorCode.NETWORK_INVALID_STATE;
        } else if ("2003".equals(errorCode) ||
                "2004".equals(errorCode)) {
            return DGAdErrorCode.NETWORK_INVALID_REQUEST;
        } else if ("4001".equals(errorCode)) {
            return DGAdErrorCode.NO_FILL;
        }
        return DGAdErrorCode.UNSPECIFIED;
    }
    public static void init(Context context, String appId, String appKey) {
        // getAndSet flips the flag atomically, so only the first caller runs the setup even across
        // threads. Later calls with a different appId or appKey are ignored.
        if (!isInited.getAndSet(true)) {
            // The GDPR data level is set before ATSDK.init so that it is already in place when the
            // SDK starts.
            int level = DGAdUtils.fallUnderGDPR() ? 1 : 0;
            ATSDK.setGDPRUploadDataLevel(context, level);
            ATSDK.init(context.getApplicationContext(), appId, appKey);
        }
    }
}
