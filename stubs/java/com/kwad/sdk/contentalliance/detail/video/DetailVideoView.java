// Stand-in for the Kuaishou ad SDK, which no registry here serves: the view the splash video plays in.
package com.kwad.sdk.contentalliance.detail.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class DetailVideoView extends View {
    public DetailVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
