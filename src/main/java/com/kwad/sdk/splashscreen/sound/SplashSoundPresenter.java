/*
 * Runs the sound toggle and skip-time text for a splash video ad, and reports the show's start,
 * end and error through splashContext.a_4. Attaching in a() sets the first sound state from
 * adSplashInfo.mute and hooks the video and volume listeners into splashContext.f. It also
 * registers the presenter with splashContext.i and sets up the speaker icon. c() removes those
 * registrations and clears pending posts, and d() marks the presenter detached. Flags make the
 * start callback and the end callback fire at most once each.
 */
package com.kwad.sdk.splashscreen.sound;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwad.sdk.R;
import com.kwad.sdk.core.imageloader.KSImageLoader;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.mvp.Presenter;
import com.kwad.sdk.utils.al;
import com.kwad.sdk.utils.an;
import com.kwad.sdk.utils.h;

import org.json.JSONObject;

public class SplashSoundPresenter extends Presenter implements com.kwad.sdk.core.i.c {
    /**
     * Assigned from k() in a() before either listener is registered, so the listener bodies can
     * read it.
     */
    protected com.kwad.sdk.splashscreen.d splashContext;

    /**
     * volatile because listener callbacks and the click handler write it, while runnables posted
     * to the views read it later.
     */
    private volatile boolean soundOn = false;
    private ImageView soundIcon;
    private TextView skipTimeView;

    /**
     * Makes the play report and onAdShowStart happen once per presenter, even when d() fires more
     * than once.
     */
    private boolean showStarted = false;
    private boolean showReported = false;
    /**
     * Set in d(); after that, play errors are no longer forwarded to a_4.
     */
    private boolean detached = false;

    /**
     * a() forces sound off. It clears soundOn, then posts to the icon a step that pushes the state
     * to splashContext.f with the false flag, picks the icon and clears the selected state. b()
     * ignores its event.
     */
    private h.a volumeListener = new h.a() {
        @Override
        public void a() {
            soundOn = false;
            if (soundIcon != null) {
                soundIcon.post(new Runnable() {
                    @Override
                    public void run() {
                        if (splashContext.f != null) {
                            splashContext.f.a(soundOn, false);
                        }

                        if (splashContext != null) {
                            AdInfo adInfo = com.kwad.sdk.core.response.b.c.h(splashContext.d);
                            String curIconUrl;
                            // soundOn is read again when the runnable runs, so a click between
                            // post and run shows the speaker icon instead of the mute one.
                            if (soundOn) {
                                curIconUrl = adInfo.adSplashInfo.speakerIconUrl;
                            } else {
                                curIconUrl = adInfo.adSplashInfo.speakerMuteIconUrl;
                            }
                            if (!TextUtils.isEmpty(curIconUrl)) {
                                KSImageLoader.loadImage(soundIcon, curIconUrl, splashContext.d);
                            } else {
                                soundIcon.setImageDrawable(l().getResources()
                                        .getDrawable(R.drawable.ksad_splash_sound_selector));
                            }
                            soundIcon.setSelected(false);
                        }
                    }
                });
            }
        }

        @Override
        public void b() {

        }
    };

    private com.kwad.sdk.contentalliance.detail.video.d videoPlayListener = new com.kwad.sdk.contentalliance.detail.video.d() {
        // Per-listener flag, so onAdShowEnd fires once whether the end comes from passing the
        // maximum in a(long, long) or from f().
        private boolean endReported = false;

        @Override
        public void a() {

        }

        @Override
        public void a(int errorCode, int errorExtra) {
            // Only code 0 and a fixed message are forwarded; the incoming error code and extra are
            // dropped.
            if (splashContext.a_4 != null && !detached) {
                splashContext.a_4.onAdShowError(0, "onVideoPlayError");
            }
        }

        @Override
        public void a(long totalBytes, long currBytes) {
            // Seconds from c.ai() multiplied by 1000 to match the second argument. A value of 0 or
            // less turns off both the text update and the forced end below.
            final int maxDuration = com.kwad.sdk.core.config.c.ai() * 1000;
            // The text is updated only when splashContext.b() holds and al.a(c.ah()) returns
            // false.
            if (splashContext.b() && maxDuration > 0
                    && !al.a(com.kwad.sdk.core.config.c.ah())) {
                skipTimeView.post(new Runnable() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void run() {
                        // Example: maxDuration 5000 and currBytes 2300 give 2700 / 1000 = 2, shown
                        // as the label plus " 2". Once the gap drops below 1000 the quotient is 0
                        // and only the label is shown.
                        final int showSecond = (int) ((maxDuration - currBytes) / 1000);
                        if (showSecond > 0) {
                            skipTimeView.setText(com.kwad.sdk.core.config.c.ah() + " "
                                    + showSecond);
                        } else {
                            skipTimeView.setText(com.kwad.sdk.core.config.c.ah());
                        }
                    }
                });
            }
            // Past the maximum, splashContext.d() runs only the first time, because the b field is
            // checked before the call and set after it. Later progress callbacks only set the flag
            // again.
            if ((maxDuration > 0 && currBytes > maxDuration) && splashContext.a_4 != null) {
                if (!splashContext.b) {
                    splashContext.d();
                }
                splashContext.b = true;
                if (!endReported && splashContext.a_4 != null) {
                    splashContext.a_4.onAdShowEnd();
                    this.endReported = true;
                }
            }
        }

        @Override
        public void b() {

        }

        @Override
        public void c() {
            if (splashContext.f != null) {
                splashContext.f.a(soundOn, false);
            }
        }

        @Override
        public void d() {
            // On the first start it reports play, and if a_4 exists it calls onAdShowStart and
            // passes true, then the sound state with the true flag, to splashContext.f.
            // showStarted is set even when a_4 is null, so there is no retry later.
            if (!showStarted) {
                reportVideoPlay();
                if (splashContext.a_4 != null) {
                    splashContext.a_4.onAdShowStart();
                    if (splashContext.f != null) {
                        splashContext.f.a(true);
                        splashContext.f.a(soundOn, true);
                    }
                }
                showStarted = true;
            }
        }

        @Override
        public void e() {
        }

        @Override
        public void f() {
            // Same once-only guard as the forced end in a(long, long).
            if (!endReported && splashContext.a_4 != null) {
                splashContext.a_4.onAdShowEnd();
                this.endReported = true;
            }
        }

        @Override
        public void g() {
        }

        @Override
        public void h() {
        }
    };

    private void reportVideoPlay() {
        com.kwad.sdk.core.report.a.h(splashContext.d);
    }

    @Override
    protected void a() {
        super.a();
        // Must come first, because every later step and both listeners read splashContext.
        this.splashContext = (com.kwad.sdk.splashscreen.d) k();

        splashContext.e.findViewById(R.id.ksad_splash_video_player).setVisibility(View.VISIBLE);
        if (splashContext.f != null) {
            splashContext.f.a(videoPlayListener);
        }

        splashContext.i.a(this);

        skipTimeView = splashContext.e.findViewById(R.id.ksad_splash_skip_time);

        final AdInfo adInfo = com.kwad.sdk.core.response.b.c.h(splashContext.d);
        int mute = adInfo.adSplashInfo.mute;
        // 2: sound on, 3: follow the system volume, anything else: muted
        switch (mute) {
            case 2: {
                soundOn = true;
                break;
            }
            case 3: {
                // With mode 3, sound is on only when an.m returns a positive value for the
                // context.
                soundOn = an.m(splashContext.e.getContext()) > 0;
                break;
            }
            default:
                soundOn = false;
                break;
        }
        // This check overrides every mode and forces mute when b.a(l()).a() returns true.
        if (com.kwad.sdk.utils.b.a(l()).a()) {
            soundOn = false;
        }
        if (splashContext.f != null) {
            splashContext.f.a(soundOn, false);
            // The volume listener is added after the first state is pushed, so a later callback
            // from it can only mute.
            splashContext.f.a(volumeListener);
        }

        soundIcon = splashContext.e.findViewById(R.id.ksad_splash_sound);
        soundIcon.setVisibility(View.VISIBLE);

        String curIconUrl;
        if (soundOn) {
            curIconUrl = adInfo.adSplashInfo.speakerIconUrl;
        } else {
            curIconUrl = adInfo.adSplashInfo.speakerMuteIconUrl;
        }
        if (!TextUtils.isEmpty(curIconUrl)) {
            KSImageLoader.loadImage(soundIcon, curIconUrl, splashContext.d);
        } else {
            soundIcon.setImageDrawable(l().getResources().getDrawable(R.drawable.ksad_splash_sound_selector));
        }
        // Here the selected state follows soundOn, while the volume listener always clears it.
        soundIcon.setSelected(soundOn);
        soundIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click flips soundOn, reloads the matching icon or the built-in drawable,
                // and passes the new state with the true flag.
                soundOn = !soundOn;
                String curIconUrl;
                if (soundOn) {
                    curIconUrl = adInfo.adSplashInfo.speakerIconUrl;
                } else {
                    curIconUrl = adInfo.adSplashInfo.speakerMuteIconUrl;
                }
                if (!TextUtils.isEmpty(curIconUrl)) {
                    KSImageLoader.loadImage(soundIcon, curIconUrl, splashContext.d);
                } else {
                    soundIcon.setImageDrawable(l().getResources()
                            .getDrawable(R.drawable.ksad_splash_sound_selector));
                }
                soundIcon.setSelected(soundOn);
                splashContext.f.a(soundOn, true);
            }
        });
    }

    @Override
    public void a_() {
        // Sends the show report at most once per presenter, with a null JSON payload.
        if (!showReported) {
            showReported = true;
            com.kwad.sdk.core.report.a.a(splashContext.d, (JSONObject) null);
        }
    }

    @Override
    protected void c() {
        super.c();
        // Undoes the wiring from a(): both listeners are removed so they stop touching the views
        // after this point.
        if (splashContext.f != null) {
            splashContext.f.b(videoPlayListener);
            splashContext.f.b(volumeListener);
        }
        if (skipTimeView.getHandler() != null) {
            // Clears every pending callback and message on skipTimeView's handler, which includes
            // the queued skip-time runnables.
            skipTimeView.getHandler().removeCallbacksAndMessages(null);
        }
        splashContext.i.b(this);
    }

    @Override
    protected void d() {
        super.d();
        // Only the play-error callback checks this flag.
        detached = true;
    }

    @Override
    public void e() {
        if (splashContext.f != null) {
            splashContext.f.g();
        }
    }
}
