// Stand-in for the Kuaishou ad SDK, which no registry here serves: the ad template.
package com.kwad.sdk.core.response.model;

public class AdTemplate {
    public AdInfo adInfo = new AdInfo();
}
