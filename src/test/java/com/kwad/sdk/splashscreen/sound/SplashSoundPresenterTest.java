/*
 * Tests the splash view's sound toggle, skip countdown and listener callbacks under Robolectric.
 * Each test builds a fresh view through show, which writes every listener callback into got as
 * text, so the tests can compare the order and count of callbacks as a list. Time moves only
 * through idle, which advances the main looper instead of sleeping.
 */
package com.kwad.sdk.splashscreen.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwad.sdk.R;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.splashscreen.KsSplashScreenView;
import com.kwad.sdk.splashscreen.SplashShowListener;
import com.kwad.sdk.splashscreen.SplashVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashSoundPresenterTest {
    private final List<String> got = new ArrayList<>();
    private SplashVideoPlayer player;
    private KsSplashScreenView view;

    /**
     * Replaces the player and view fields on every call, so later assertions always concern the
     * most recently shown view.
     */
    private KsSplashScreenView show(int mute) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        player = new SplashVideoPlayer(6000);
        AdTemplate ad = new AdTemplate();
        ad.adInfo.adSplashInfo.mute = mute;
        view = new KsSplashScreenView(activity, ad, new SplashShowListener() {
            public void onAdShowError(int code, String msg) { got.add("error " + msg); }
            public void onAdShowStart() { got.add("start"); }
            public void onAdShowEnd() { got.add("end"); }
        }, player);
        activity.setContentView(view);
        return view;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void soundFollowsMuteSettingAndTogglesOnClick() {
        // Mute value 2 must start with the icon selected and sound on, and 0 with both off; a
        // click must flip the icon and the player together.
        ImageView icon = show(2).findViewById(R.id.ksad_splash_sound);
        assertTrue(icon.isSelected());
        assertTrue(player.isSoundOn());
        icon.performClick();
        assertFalse(icon.isSelected());
        assertFalse(player.isSoundOn());

        icon = show(0).findViewById(R.id.ksad_splash_sound);
        assertFalse(icon.isSelected());
        assertFalse(player.isSoundOn());
        icon.performClick();
        assertTrue(icon.isSelected());
        assertTrue(player.isSoundOn());
    }

    @Test
    public void skipCountsDownAndShowStartAndEndAreReportedOnce() {
        TextView skip = show(2).findViewById(R.id.ksad_splash_skip_time);
        player.start();
        idle(1000);
        assertEquals("Skip 4", skip.getText().toString());
        // The checks fall at 1000 ms, then 1000 + 3500 = 4500 ms, when the text has lost its
        // number, then 5500 ms, when both start and end must have been reported.
        idle(3500);
        assertEquals("Skip", skip.getText().toString());
        idle(1000);
        assertEquals(List.of("start", "end"), got);
        // A second start must add no further start or end, so each is reported at most once per
        // view.
        player.start();
        idle(1000);
        assertEquals(List.of("start", "end"), got);
    }

    @Test
    public void errorsReachTheListenerUntilDestroyed() {
        show(2);
        // The first error reaches the listener as "onVideoPlayError"; after destroy, a second
        // error must add nothing to got.
        player.onError(1, 0);
        view.destroy();
        player.onError(1, 0);
        assertEquals(List.of("error onVideoPlayError"), got);
    }
}
