// Stand-in for the Kuaishou ad SDK, which no registry here serves: string check.
package com.kwad.sdk.utils;

import android.text.TextUtils;

public final class al {
    private al() {
    }

    public static boolean a(String s) {
        return TextUtils.isEmpty(s);
    }
}
