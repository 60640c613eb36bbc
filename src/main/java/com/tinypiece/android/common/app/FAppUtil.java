/*
 * Reads a manifest meta-data value as a string through DGAdUtils.getMetaData.
 */
package com.tinypiece.android.common.app;

import android.content.Context;

import com.ixnotia.admediation.common.DGAdUtils;

public class FAppUtil {
    public static String getMetaData(Context context, String key) {
        return DGAdUtils.getMetaData(context, key);
    }
}
