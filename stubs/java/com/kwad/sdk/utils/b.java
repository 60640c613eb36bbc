// Stand-in for the Kuaishou ad SDK, which no registry here serves: whether sound must stay off.
package com.kwad.sdk.utils;

import android.content.Context;
import android.media.AudioManager;

public final class b {
    private final AudioManager audioManager;

    private b(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static b a(Context context) {
        return new b(context);
    }

    /** True when the phone is in silent or vibrate mode. */
    public boolean a() {
        return audioManager != null && audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL;
    }
}
