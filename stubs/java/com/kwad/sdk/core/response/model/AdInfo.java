// Stand-in for the Kuaishou ad SDK, which no registry here serves: an ad's info.
package com.kwad.sdk.core.response.model;

public class AdInfo {
    public AdSplashInfo adSplashInfo = new AdSplashInfo();

    public static class AdSplashInfo {
        public int mute;
        public String speakerIconUrl;
        public String speakerMuteIconUrl;
    }
}
