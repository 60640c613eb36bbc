/*
 * Runs the game activity through Robolectric's full lifecycle. It checks that the activity puts a
 * UnityPlayer first in the content view, reports itself alive, and registers itself and an ad
 * container with DGAdUtils. After pause, stop and destroy, the activity must report that it is no
 * longer alive.
 */
package com.ixnotia.android.colorio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.ixnotia.admediation.common.DGAdUtils;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerNativeActivityTest {
    @Test
    public void gameScreenShowsThePlayerAndHostsTheAds() {
        ActivityController<UnityPlayerNativeActivity> controller = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup();
        UnityPlayerNativeActivity activity = controller.get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertTrue(UnityPlayerNativeActivity.isAlive());
        assertSame(activity, DGAdUtils.getContext());
        // The ad parent layout must be a direct child of the content view, beside the player at
        // index 0.
        assertSame(content, DGAdUtils.getAdParentLayout().getParent());
        controller.pause().stop().destroy();
        assertFalse(UnityPlayerNativeActivity.isAlive());
    }
}
