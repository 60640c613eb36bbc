/*
 * Converts density-independent pixels to screen pixels using the display density.
 */
package com.ixnotia.admediation.common;

import android.content.Context;

public class DGAdDips {
    public static float asFloatPixels(float dips, Context context) {
        return dips * context.getResources().getDisplayMetrics().density;
    }
}
