/*
 * Holds permission name strings as constants, grouped in a nested class so callers can reference
 * them.
 */
package com.calrevex.xxl.puzzlegame;

public final class Manifest {

    public static final class permission {
        public static final String KW_SDK_BROADCAST = "com.calrevex.xxl.puzzlegame.permission.KW_SDK_BROADCAST";
        public static final String TT_PANGOLIN = "com.calrevex.xxl.puzzlegame.openadsdk.permission.TT_PANGOLIN";
    }
}
