/*
 * A lazily created singleton; hideSystemUI(view) records the view and applies the flags, and
 * hideSystemUI() reapplies them to whichever view was recorded last.
 */
package com.tinypiece.android.common.support;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Immersive full screen; the last view given is kept so the game screen can be hidden again.
 */
public class UISupport {
    private static UISupport sInstance = null;
    /**
     * Weak, so a finished activity's view can be collected; after that, or before any view was
     * given, hideSystemUI() does nothing.
     */
    private WeakReference<View> mView = null;

    public static UISupport getInstance() {
        if (sInstance == null) {
            sInstance = new UISupport();
        }
        return sInstance;
    }

    public void hideSystemUI(View view) {
        mView = new WeakReference<>(view);
        hideSystemUI();
    }

    public void hideSystemUI() {
        View view = mView != null ? mView.get() : null;
        if (view != null) {
            // With IMMERSIVE_STICKY, bars the user swipes in hide again by themselves.
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}
