// Stand-in for the Kuaishou ad SDK, which no registry here serves: fetches nothing, shows a placeholder.
package com.kwad.sdk.core.imageloader;

import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.kwad.sdk.core.response.model.AdTemplate;

public final class KSImageLoader {
    private KSImageLoader() {
    }

    public static void loadImage(ImageView view, String url, AdTemplate template) {
        view.setImageDrawable(new ColorDrawable(0xFF9E9E9E));
        view.setContentDescription(url);
    }
}
