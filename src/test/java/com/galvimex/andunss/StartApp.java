/*
 * Walks the app's screens from the launcher activity and saves a PNG of each. A queue holds the
 * intents still to open; each activity is built and resumed, two seconds of main-looper time pass,
 * its window is drawn to a file, and the activities it started are added to the queue. A screen
 * that started nothing and is not finishing gets one tap in its middle first. The walk stops after
 * ten screens or when the queue is empty.
 */
package com.galvimex.andunss;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Starts the app as a user would (README): the stand-in server, then the manifest's launcher
 * activity; each screen's time passes, a screen that starts nothing gets a tap in its middle, and
 * each activity started is followed. Every screen reached is saved under target/screens.
 * Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServerHelper.start();
        // The launch intent declared in the manifest for this package.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Deque<Intent> toOpen = new ArrayDeque<>();
        toOpen.add(launcher);
        File folder = new File("target/screens");
        folder.mkdirs();
        // The cap of ten stops the walk when screens keep starting each other.
        for (int screen = 1; !toOpen.isEmpty() && screen <= 10; screen++) {
            Intent intent = toOpen.poll();
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup takes the activity through create, start, post-create, resume and visible.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Advances the main looper's clock by two seconds and runs what was posted within it,
            // so timed steps such as delayed starts happen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // The screen number is zero-padded to two digits: screen 3 of class X gives 03-X.png,
            // so files sort in visiting order.
            File file = new File(folder, String.format("%02d-%s.png", screen, type.getSimpleName()));
            save(activity.getWindow().getDecorView(), file);
            System.out.println(type.getName() + " -> " + file);
            Intent next = shadowOf(activity).getNextStartedActivity();
            // The tap is tried only when nothing was started and the screen is still open.
            if (next == null && !activity.isFinishing()) {
                tapMiddle(activity.getWindow().getDecorView());
                next = shadowOf(activity).getNextStartedActivity();
            }
            Deque<Intent> started = new ArrayDeque<>();
            // Each intent is pushed to the head, so the last one read comes first when they are
            // appended to the queue.
            for (; next != null; next = shadowOf(activity).getNextStartedActivity()) {
                started.push(next);
            }
            toOpen.addAll(started);
        }
    }

    private static void tapMiddle(View root) {
        long now = SystemClock.uptimeMillis();
        // Coordinates are in the root view's own space, so half its width and height is its
        // centre.
        float x = root.getWidth() / 2f;
        float y = root.getHeight() / 2f;
        // A down and an up at the same point 50 ms apart make a click on whatever lies there; meta
        // state 0 means no modifier keys.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs what the click posted, such as the start of a new activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void save(View root, File file) throws Exception {
        // createBitmap rejects a width or height of zero, so a view not laid out still gives a 1×1
        // image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
