/*
 * Holds the class that SplashAdActivity opens when it hands off, plus int resource references
 * grouped under nested classes named layout, id, drawable and string. Each field copies the
 * matching value from the imported R class, so code in this package can reach these resources
 * through Res. All fields are static final and are read directly, with no setup.
 */
package com.ixnotia.android;

import com.ixnotia.android.colorio.UnityPlayerNativeActivity;
import com.calrevex.xxl.puzzlegame.R;

public final class Res {
    public static final Class<?> launchActivityCls = UnityPlayerNativeActivity.class;

    public static final class layout {
        public static final int notification = R.layout.notification;
    }

    public static final class id {
        public static final int notification_contentView = R.id.notification_contentView;
    }

    public static final class drawable {
        /**
         * This value comes from the mipmap group even though it sits under drawable here.
         */
        public static final int app_icon = R.mipmap.app_icon;
        public static final int ic_notification_small = R.drawable.ic_notification_small;
    }
    public static final class string {
        public static final int app_name = R.string.app_name;
        public static final int default_notification_channel_id = R.string.default_notification_channel_id;
        public static final int default_notification_channel_name = R.string.default_notification_channel_name;
        public static final int dlg_iab_not_support = R.string.dlg_iab_not_support;
        public static final int dlg_iab_notice = R.string.dlg_iab_notice;
        public static final int dlg_iab_ok = R.string.dlg_iab_ok;
        /**
         * This value is read from the string group, not from drawable.
         */
        public static final int ic_color_notification_small = R.string.ic_color_notification_small;
        public static final int tip_waiting = R.string.tip_waiting;
    }
}
