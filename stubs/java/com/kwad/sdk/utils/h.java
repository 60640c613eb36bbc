// Stand-in for the Kuaishou ad SDK, which no registry here serves: holds the volume change listener.
package com.kwad.sdk.utils;

public final class h {
    private h() {
    }

    public interface a {
        void a();

        void b();
    }
}
