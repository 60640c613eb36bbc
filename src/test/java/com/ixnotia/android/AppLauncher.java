/*
 * Runs the app's launch under Robolectric the way a user would. It resolves the launcher intent,
 * builds that activity, then follows each intent the activity starts, one step at a time, until an
 * activity finishes or stays. Each screen it reaches is printed with its size and visible texts,
 * and saved as a PNG. Both launches use the same Application, so the second one sees whatever
 * state the first left behind. The controllers opened during a launch are torn down when that
 * launch ends.
 */
package com.ixnotia.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start, run in the Robolectric host (not part of the default test run):
 * mvn -q test -Dtest=AppLauncher. Opens the app twice as a user would, follows each activity it
 * starts, prints the screens it reaches and writes a PNG of each to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    private final File dir = new File("target/screens");

    @Test
    public void launch() throws Exception {
        dir.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        open(app, "first-launch");
        open(app, "later-launch");
        // Once both launches are done, the Adjust session package should be in its queue. If it
        // does not appear within the wait, null is printed.
        System.out.println("Adjust queued: " + Logs.awaitAdjustPackage("session"));
    }

    private void open(Application app, String name) throws Exception {
        System.out.println("== " + name);
        // This is null when the package has no launcher activity, and then the loop never runs.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        List<ActivityController<? extends Activity>> opened = new ArrayList<>();
        for (int step = 1; intent != null; step++) {
            // The class is loaded by the name in the intent's component. asSubclass throws a
            // ClassCastException if that class is not an Activity.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            opened.add(controller);
            Activity activity = controller.get();
            // Half a second of looper time lets delayed posts run before the screen is captured.
            idle(Duration.ofMillis(500));
            screen(activity, name + "-" + step + "-" + cls.getSimpleName());
            // peek leaves the started intent in place. The wait lasts at most 20 steps of 500 ms,
            // which is 10 s of looper time, and ends early if the activity finishes or starts
            // another.
            for (int i = 0; i < 20 && !activity.isFinishing() && shadowOf(activity).peekNextStartedActivity() == null; i++) {
                idle(Duration.ofMillis(500));
            }
            // This call consumes the started intent. A null result ends the chain.
            intent = shadowOf(activity).getNextStartedActivity();
            System.out.println("   " + (intent != null ? "starts " + intent.getComponent().getShortClassName()
                    : activity.isFinishing() ? "finished" : "stays"));
        }
        // Activities are only torn down after the whole chain, so each earlier activity stays
        // alive while the later ones run.
        for (ActivityController<? extends Activity> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private void screen(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("   screen " + activity.getClass().getSimpleName() + " " + root.getWidth() + "x"
                + root.getHeight() + " shows " + texts);
        // createBitmap throws if the decor view's width or height is 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   wrote " + file);
    }

    private static void collectTexts(View view, List<String> texts) {
        // A view that is not visible cuts off its whole subtree, so a visible child inside a
        // hidden parent is not collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Subclasses of TextView, such as Button, are collected too.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
