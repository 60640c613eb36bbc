package com.cocos2d.diguo.template;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

public class SHUtil {
    /**
     * Lets the window draw into the display cutout area (API 28 and up); false gives the default.
     */
    public static void enableDisplayCutout(Activity activity, boolean enable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = enable
                    ? WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                    : WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
            activity.getWindow().setAttributes(lp);
        }
    }
}
