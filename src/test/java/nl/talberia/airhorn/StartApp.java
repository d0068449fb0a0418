/*
 * Runs the whole app once under Robolectric with native graphics and leaves a PNG of the decor
 * view as its only output. Virtual time on the main looper moves forward in two steps, three
 * seconds before returning to the app and 100 ms after the touches, so only tasks due within those
 * spans run.
 */
package nl.talberia.airhorn;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start, not a test: `mvn -q test -Dtest=StartApp [-Dtouches=N]` plays the host's part. It
 * launches the app as the launcher would, lets the sound load and the interstitial show, returns to
 * the app with the window in focus, touches the screen and writes what it shows to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // The launcher intent makes the activity start as it would from the home screen, and setup
        // carries it through create to resume.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        MainActivity activity = controller.get();
        SoundPool soundPool = ReflectionHelpers.getField(activity, "soundPool");
        // The sound must be reported as loaded before the touches, or they would play nothing.
        shadowOf(soundPool).notifyResourceLoaded(R.raw.finalsound, true);
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(3));
        controller.pause().resume().windowFocusChanged(true);

        View screen = activity.getWindow().getDecorView();
        // The touch count comes from the touches system property and defaults to 1; zero or a
        // negative value sends no touch.
        for (int i = 0; i < Integer.getInteger("touches", 1); i++) {
            long now = SystemClock.uptimeMillis();
            // Each tap is a down and an up at the centre of the decor view, both stamped with the
            // current uptime.
            activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, screen.getWidth() / 2f, screen.getHeight() / 2f, 0));
            activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, screen.getWidth() / 2f, screen.getHeight() / 2f, 0));
        }
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(100));

        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream does not create the target folder, so it must already exist; each run
        // overwrites the file.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
