package com.ixnotia.admediation;

import com.ixnotia.admediation.type.DGAdPlatform;

import java.util.Map;

/**
 * What the game learns of an ad event: platform, SDK placement id and the event's info map, whose
 * "sdk_info" holds the platform's own ad info.
 */
public class DGAdInfo {
    private final DGAdPlatform mPlatform;
    private final String mPlacementId;
    private Map<String, Object> mCustomInfo;

    public DGAdInfo(DGAdPlatform platform, Map<String, Object> customInfo) {
        mPlatform = platform;
        mPlacementId = null;
        mCustomInfo = customInfo;
    }

    public DGAdInfo(DGAdAdapter adapter) {
        this(adapter, null);
    }

    public DGAdInfo(DGAdAdapter adapter, Map<String, Object> customInfo) {
        mPlatform = adapter.getPlatform();
        mPlacementId = adapter.mSdkPlacementId;
        mCustomInfo = customInfo;
    }

    public DGAdPlatform getPlatform() {
        return mPlatform;
    }

    public String getPlacementId() {
        return mPlacementId;
    }

    public Object getSdkInfo() {
        return mCustomInfo == null ? null : mCustomInfo.get("sdk_info");
    }

    public void setCustomInfo(Map<String, Object> customInfo) {
        mCustomInfo = customInfo;
    }
}
