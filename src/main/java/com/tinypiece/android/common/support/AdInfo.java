package com.tinypiece.android.common.support;

/**
 * An ad event's details for the statistics: the mediation info and the game's location token.
 */
public class AdInfo {
    public Object customInfo;
    public String token;

    public AdInfo(Object customInfo, String token) {
        this.customInfo = customInfo;
        this.token = token;
    }
}
