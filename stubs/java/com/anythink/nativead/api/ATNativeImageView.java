// Stand-in for the TopOn (AnyThink) ad SDK, which no registry here serves: an ad image; it keeps the url and shows a solid colour, fetching nothing.
package com.anythink.nativead.api;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.anythink.core.api.ATStandIn;

public class ATNativeImageView extends ImageView {
    private String mUrl;

    public ATNativeImageView(Context context) {
        super(context);
    }

    // Lets a layout file hold one.
    public ATNativeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(String url) {
        mUrl = url;
        Log.d(ATStandIn.TAG, "native image " + url);
        setImageDrawable(new ColorDrawable(0xFF90A4AE));
    }
}
