// Stand-in for the TopOn (AnyThink) ad SDK, which no registry here serves: what is known of one shown ad.
package com.anythink.core.api;

public class ATAdInfo {
    private final String mPlacementId;
    private final String mAdFormat;
    private final String mCurrency;
    private final Double mPublisherRevenue;
    private final int mNetworkFirmId;
    private final String mNetworkPlacementId;
    private final int mAdsourceIndex;
    private final String mEcpmPrecision;
    private final String mAdsourceId;
    private final String mShowId;
    private final int mSegmentId;
    private final String mRewardUserCustomData;

    public ATAdInfo(String placementId, String adFormat, String currency, Double publisherRevenue,
                    int networkFirmId, String networkPlacementId, int adsourceIndex, String ecpmPrecision,
                    String adsourceId, String showId, int segmentId, String rewardUserCustomData) {
        mPlacementId = placementId;
        mAdFormat = adFormat;
        mCurrency = currency;
        mPublisherRevenue = publisherRevenue;
        mNetworkFirmId = networkFirmId;
        mNetworkPlacementId = networkPlacementId;
        mAdsourceIndex = adsourceIndex;
        mEcpmPrecision = ecpmPrecision;
        mAdsourceId = adsourceId;
        mShowId = showId;
        mSegmentId = segmentId;
        mRewardUserCustomData = rewardUserCustomData;
    }

    public String getTopOnPlacementId() { return mPlacementId; }
    public String getTopOnAdFormat() { return mAdFormat; }
    public String getCurrency() { return mCurrency; }
    public Double getPublisherRevenue() { return mPublisherRevenue; }
    public int getNetworkFirmId() { return mNetworkFirmId; }
    public String getNetworkPlacementId() { return mNetworkPlacementId; }
    public int getAdsourceIndex() { return mAdsourceIndex; }
    public String getEcpmPrecision() { return mEcpmPrecision; }
    public String getAdsourceId() { return mAdsourceId; }
    public String getShowId() { return mShowId; }
    public int getSegmentId() { return mSegmentId; }
    public String getRewardUserCustomData() { return mRewardUserCustomData; }

    @Override
    public String toString() {
        return "ATAdInfo{placementId=" + mPlacementId + ", format=" + mAdFormat + ", currency=" + mCurrency
                + ", revenue=" + mPublisherRevenue + ", networkFirmId=" + mNetworkFirmId
                + ", networkPlacementId=" + mNetworkPlacementId + ", adsourceIndex=" + mAdsourceIndex
                + ", precision=" + mEcpmPrecision + ", adsourceId=" + mAdsourceId + ", showId=" + mShowId
                + ", segmentId=" + mSegmentId + ", customData=" + mRewardUserCustomData + "}";
    }
}
