// Stand-in for the TopOn (AnyThink) ad SDK, which no registry here serves: the app's view maker for a native ad.
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;

public interface ATNativeAdRenderer<T> {
    View createView(Context context, int networkType);
    void renderAdView(View view, T ad);
}
