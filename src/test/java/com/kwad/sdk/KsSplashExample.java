/*
 * Runs as a demonstration, not an assertion test. It builds a splash ad view in a Robolectric
 * activity, taking the mute setting from the ks.mute system property. It then advances the main
 * looper one second at a time for six seconds, printing the sound icon state and the skip text. At
 * second two it clicks the sound icon and prints whether the icon and the player's sound changed
 * together. The listener only prints its callbacks.
 */
package com.kwad.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.splashscreen.KsSplashScreenView;
import com.kwad.sdk.splashscreen.SplashShowListener;
import com.kwad.sdk.splashscreen.SplashVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Shows the Kuaishou splash with SplashSoundPresenter: mvn -q test -Dtest=KsSplashExample [-Dks.mute=0] */
@RunWith(RobolectricTestRunner.class)
public class KsSplashExample {
    @Test
    public void run() {
        // Integer.getInteger falls back to 2 when ks.mute is unset or not an integer; the
        // companion test expects 2 to start with sound on and 0 to start muted.
        int mute = Integer.getInteger("ks.mute", 2);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdTemplate ad = new AdTemplate();
        ad.adInfo.adSplashInfo.mute = mute;
        SplashVideoPlayer player = new SplashVideoPlayer(6000);
        KsSplashScreenView view = new KsSplashScreenView(activity, ad, new SplashShowListener() {
            public void onAdShowError(int code, String msg) { System.out.println("listener: error " + msg); }
            public void onAdShowStart() { System.out.println("listener: show start"); }
            public void onAdShowEnd() { System.out.println("listener: show end"); }
        }, player);
        activity.setContentView(view);
        TextView skip = view.findViewById(R.id.ksad_splash_skip_time);
        ImageView sound = view.findViewById(R.id.ksad_splash_sound);
        System.out.println("mute " + mute + ": sound icon selected " + sound.isSelected());
        player.start();
        for (int s = 1; s <= 6; s++) {
            // idleFor runs, in virtual time, the looper tasks due within the next second, so the
            // loop takes no real six seconds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            System.out.println(s + " s: skip text \"" + skip.getText() + "\"");
            if (s == 2) {
                sound.performClick();
                System.out.println("sound icon clicked: selected " + sound.isSelected()
                        + ", player sound on " + player.isSoundOn());
            }
        }
    }
}
