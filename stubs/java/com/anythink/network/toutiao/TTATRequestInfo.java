// Stand-in for the TopOn (AnyThink) ad SDK, which no registry here serves: a Pangle (Toutiao) request for a splash unit.
package com.anythink.network.toutiao;

import com.anythink.core.api.ATMediationRequestInfo;

public class TTATRequestInfo extends ATMediationRequestInfo {
    private final String mAppId;
    private final boolean mFlag;

    public TTATRequestInfo(String appId, String unitId, boolean flag) {
        mAppId = appId;
        mNetworkPlacementId = unitId;
        mFlag = flag;
    }
}
