package com.ixnotia.admediation.type;

/**
 * Named in a placement's config as "type"; Bbanner is the 300x250 banner.
 */
public enum DGAdType {
    Banner,
    Bbanner,
    Interstitial,
    RewardedVideo,
    Native
}
