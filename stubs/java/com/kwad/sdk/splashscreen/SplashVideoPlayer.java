// Stand-in for the Kuaishou ad SDK, which no registry here serves: plays a clip of a set length on the main looper.
package com.kwad.sdk.splashscreen;

import android.os.Handler;
import android.os.Looper;

import com.kwad.sdk.contentalliance.detail.video.d;
import com.kwad.sdk.utils.h;

import java.util.ArrayList;
import java.util.List;

public class SplashVideoPlayer {
    public static final long STEP_MS = 500;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<d> listeners = new ArrayList<>();
    private final List<h.a> volumeListeners = new ArrayList<>();
    private final long length;
    private long position;
    private boolean playing;
    private boolean soundOn;
    private boolean soundByUser;
    private boolean showing;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            position = Math.min(position + STEP_MS, length);
            for (d l : new ArrayList<>(listeners)) {
                l.a(length, position);
            }
            if (position >= length) {
                playing = false;
                for (d l : new ArrayList<>(listeners)) {
                    l.f();
                }
            } else if (playing) {
                handler.postDelayed(this, STEP_MS);
            }
        }
    };

    public SplashVideoPlayer(long lengthMs) {
        length = lengthMs;
    }

    public void a(d listener) {
        listeners.add(listener);
    }

    public void b(d listener) {
        listeners.remove(listener);
    }

    public void a(h.a listener) {
        volumeListeners.add(listener);
    }

    public void b(h.a listener) {
        volumeListeners.remove(listener);
    }

    public void a(boolean soundOn, boolean byUser) {
        this.soundOn = soundOn;
        this.soundByUser = byUser;
    }

    public void a(boolean showing) {
        this.showing = showing;
    }

    /** Starts or resumes playback; the first start reports prepared, every start reports started. */
    public void start() {
        if (playing || position >= length) {
            return;
        }
        playing = true;
        for (d l : new ArrayList<>(listeners)) {
            if (position == 0) {
                l.c();
            }
            l.d();
        }
        handler.postDelayed(tick, STEP_MS);
    }

    /** Pauses playback. */
    public void g() {
        playing = false;
        handler.removeCallbacks(tick);
    }

    /** What the media player's error callback would give. */
    public void onError(int what, int extra) {
        g();
        for (d l : new ArrayList<>(listeners)) {
            l.a(what, extra);
        }
    }

    /** The music stream volume changed: 0 is reported as a(), other volumes as b(). */
    public void onVolumeChanged(int volume) {
        for (h.a l : new ArrayList<>(volumeListeners)) {
            if (volume == 0) {
                l.a();
            } else {
                l.b();
            }
        }
    }

    public boolean isSoundOn() {
        return soundOn;
    }
}
