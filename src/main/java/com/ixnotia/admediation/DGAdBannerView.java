package com.ixnotia.admediation;

import android.content.Context;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.ixnotia.admediation.type.DGAdAnchor;

/**
 * The banner's frame inside the ad parent layout; its content is centred in it. It starts at the
 * bottom centre.
 */
public class DGAdBannerView extends RelativeLayout {
    public DGAdBannerView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setPosition(true, DGAdAnchor.Center);
    }

    public void setPosition(boolean atBottom, DGAdAnchor anchor) {
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(atBottom ? ALIGN_PARENT_BOTTOM : ALIGN_PARENT_TOP);
        lp.addRule(DGAdAnchor.Left == anchor ? ALIGN_PARENT_LEFT
                : DGAdAnchor.Right == anchor ? ALIGN_PARENT_RIGHT : CENTER_HORIZONTAL);
        setTranslationX(0);
        setTranslationY(0);
        setLayoutParams(lp);
    }

    /**
     * Pixels. x is the left edge from the parent's left; y is the top edge, from the parent's top,
     * or with fromBottom from the parent's bottom upwards.
     */
    public void setFrame(float x, float y, float w, float h, boolean fromBottom) {
        LayoutParams lp = new LayoutParams((int) w, (int) h);
        lp.addRule(ALIGN_PARENT_LEFT);
        lp.addRule(fromBottom ? ALIGN_PARENT_BOTTOM : ALIGN_PARENT_TOP);
        setTranslationX(x);
        setTranslationY(fromBottom ? h - y : y);
        setLayoutParams(lp);
    }
}
