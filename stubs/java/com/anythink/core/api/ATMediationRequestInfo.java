// Stand-in for the TopOn (AnyThink) ad SDK, which no registry here serves: a network's own request for a placement.
package com.anythink.core.api;

public class ATMediationRequestInfo {
    protected String mAdSourceId;
    protected String mNetworkPlacementId;

    public void setAdSourceId(String adSourceId) {
        mAdSourceId = adSourceId;
    }
}
