// Stand-in for the Kuaishou ad SDK, which no registry here serves: reads an ad template.
package com.kwad.sdk.core.response.b;

import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;

public final class c {
    private c() {
    }

    public static AdInfo h(AdTemplate template) {
        return template.adInfo;
    }
}
