// Stand-in for the Kuaishou ad SDK, which no registry here serves: the splash show listener.
package com.kwad.sdk.splashscreen;

public interface SplashShowListener {
    void onAdShowError(int code, String msg);

    void onAdShowStart();

    void onAdShowEnd();
}
