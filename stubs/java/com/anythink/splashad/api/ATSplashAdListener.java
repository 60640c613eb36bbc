// Stand-in for the TopOn (AnyThink) ad SDK, which no registry here serves: splash load and show events.
package com.anythink.splashad.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public interface ATSplashAdListener {
    void onAdLoaded();
    void onNoAdError(AdError adError);
    void onAdShow(ATAdInfo entity);
    void onAdClick(ATAdInfo entity);
    void onAdDismiss(ATAdInfo entity);
}
