/*
 * Checks whether the splash activity opens the game straight away or shows a TopOn splash ad
 * first, using Robolectric's record of started activities. The first launch goes straight to the
 * game. A later launch shows the ad, stays put through a pause and resume while the ad is up,
 * counts the show, and moves on to the game once looper time passes. tearDown clears TopOnSplash's
 * shared instance so that one test's init does not carry over to the next.
 */
package com.ixnotia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Point;
import android.view.ViewGroup;

import com.calrevex.xxl.puzzlegame.R;
import com.ixnotia.admediation.TopOnSplash;
import com.ixnotia.android.colorio.UnityPlayerNativeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashAdActivityTest {
    @After
    public void tearDown() {
        TopOnSplash.sInstance = null;
    }

    private static Activity launch() {
        return Robolectric.buildActivity(SplashAdActivity.class).setup().get();
    }

    private static void assertOpensGame(Activity splash) {
        // getNextStartedActivity returns null when nothing was started, and then this line throws
        // a NullPointerException.
        assertEquals(UnityPlayerNativeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstLaunchOpensTheGameAndLaterLaunchesShowTheSplashAdFirst() {
        assertOpensGame(launch());

        // This second launch runs in the same test, so it sees the preferences the first launch
        // left.
        ActivityController<SplashAdActivity> later = Robolectric.buildActivity(SplashAdActivity.class).setup();
        Activity splash = later.get();
        // Running queued main-thread work lets the ad be added to the container under the tag
        // "ad".
        Logs.idle();
        ViewGroup container = splash.findViewById(R.id.splash_ad_container);
        assertNotNull(container.findViewWithTag("ad"));
        later.pause().resume(); // back from the background while the ad still shows
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        // The show is counted once, and the pause and resume do not add a second count.
        assertEquals(1, Sta.sharedPreferences().getInt("splash_show", 0));
        assertTrue(Logs.of("ThinkingAnalyticsSDK").contains("\"event\":\"splash_page\""));

        // After 3000 ms of looper time, the splash must have opened the game and finished.
        Logs.idle(3000);
        assertOpensGame(splash);
    }

    @Test
    public void noFillGoesToTheGame() {
        // init is given an empty placement id, and this test expects the splash to find no ad.
        TopOnSplash.getInstance().init(new Point(320, 470), "", null);
        // Setting kAdShow before the launch makes this first launch take the ad path rather than
        // go straight to the game.
        RuntimeEnvironment.getApplication().getSharedPreferences(SplashAdActivity.kPreferences, 0).edit().putBoolean(SplashAdActivity.kAdShow, true).commit();
        Activity splash = launch();
        Logs.idle();
        assertTrue(Logs.of("ThinkingAnalyticsSDK").contains("\"event\":\"ad_splash_show_butnone\""));
        assertOpensGame(splash);
    }
}
