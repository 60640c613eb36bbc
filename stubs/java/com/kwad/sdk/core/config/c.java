// Stand-in for the Kuaishou ad SDK, which no registry here serves: the splash config.
package com.kwad.sdk.core.config;

public final class c {
    private c() {
    }

    /** Skip countdown in seconds. */
    public static int ai() {
        return 5;
    }

    /** Skip label. */
    public static String ah() {
        return "Skip";
    }
}
