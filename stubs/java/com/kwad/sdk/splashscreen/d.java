// Stand-in for the Kuaishou ad SDK, which no registry here serves: the splash context its presenters share.
package com.kwad.sdk.splashscreen;

import android.view.View;

import com.kwad.sdk.core.i.PageVisibleHelper;
import com.kwad.sdk.core.response.model.AdTemplate;

public class d {
    public SplashShowListener a_4;
    /** The splash time is over. */
    public boolean b;
    public AdTemplate d;
    public View e;
    public SplashVideoPlayer f;
    public PageVisibleHelper i;

    /** Whether the splash is still showing. */
    public boolean b() {
        return !b;
    }

    /** The splash time is over: playback stops. */
    public void d() {
        if (f != null) {
            f.g();
        }
    }
}
