// Stand-in for the Kuaishou ad SDK, which no registry here serves: reads the music volume.
package com.kwad.sdk.utils;

import android.content.Context;
import android.media.AudioManager;

public final class an {
    private an() {
    }

    public static int m(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return am == null ? 0 : am.getStreamVolume(AudioManager.STREAM_MUSIC);
    }
}
