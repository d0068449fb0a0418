/*
 * Drives MainActivity under Robolectric with a simulated main looper: each test builds the
 * activity through setup, advances virtual time with idle, and inspects its views, its private
 * soundPool and the inherited mInterstitialAd through reflection. Sound playback, bar images and
 * the shake animation are checked at set time points, so the millisecond values passed to idle
 * decide which scheduled callbacks have run. The last two tests exercise MeterSurfaceView on its
 * own, one drawing it into a bitmap with native graphics and one following its draw thread across
 * surface creation and destruction.
 */
package nl.talberia.airhorn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * JUnit makes a new instance for each test, so every test gets its own controller; start()
     * must run before any helper that reads activity.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
    private MainActivity activity;

    private void start() {
        activity = controller.setup().get();
    }

    private void idle(long millis) {
        // Runs every main-looper task that falls due within the given span of virtual time, so a
        // delayed stop or ad callback fires only once the spans add up to its delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private SoundPool soundPool() {
        // The field is read by name, so renaming it in MainActivity breaks these tests at run time
        // rather than at compile time.
        return ReflectionHelpers.getField(activity, "soundPool");
    }

    private void touch() {
        // A single down event at (250, 200) with zero times; no up event follows it.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 250, 200, 0));
    }

    private int plays() {
        // Counts only the recorded playbacks of R.raw.finalsound, so other sounds played through
        // the pool are not counted.
        return shadowOf(soundPool()).getResourcePlaybacks(R.raw.finalsound).size();
    }

    private boolean shaking() {
        // Any animation attached to imageView21 counts as shaking; the check does not look at
        // whether it is still running.
        return activity.findViewById(R.id.imageView21).getAnimation() != null;
    }

    /** Counts the bars showing bar_<barcolor>_on; every other bar must show bar_<barcolor>_off. */
    private int litBars() {
        int lit = 0;
        for (int i = 1; i <= 18; i++) {
            // Ids are looked up by name from bar1 to bar18, so the layout must define all
            // eighteen.
            Bar bar = activity.findViewById(activity.getResources().getIdentifier("bar" + i, "id", activity.getPackageName()));
            // Maps the shown drawable back to the resource it was created from, which requires
            // each bar's image to be set from a resource id.
            String shown = activity.getResources().getResourceEntryName(shadowOf(bar.getDrawable()).getCreatedFromResId());
            if (shown.equals("bar_" + bar.barcolor + "_on")) {
                lit++;
            } else {
                // A bar showing neither of its two images fails here instead of being counted as
                // unlit.
                assertEquals("bar_" + bar.barcolor + "_off", shown);
            }
        }
        return lit;
    }

    private InterstitialAd interstitial() throws Exception {
        // The field is declared on PromaActivity but read from the MainActivity instance, so
        // MainActivity must be a PromaActivity.
        Field field = PromaActivity.class.getDeclaredField("mInterstitialAd");
        field.setAccessible(true);
        return (InterstitialAd) field.get(activity);
    }

    @Test
    public void startShowsBarsOffOverlayBannerThenInterstitial() throws Exception {
        start();
        assertEquals(0, litBars());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.overlaylayout).getVisibility());
        assertNotNull(activity.findViewById(R.id.adView).getBackground());
        // The stub posts its load to the main looper, and setup lets queued tasks run, so the ad
        // is already loaded before any idle.
        assertTrue(interstitial().isLoaded());

        idle(2500);
        assertFalse("the loaded interstitial is shown", interstitial().isLoaded());

        // Pausing and resuming stands in for coming back from the shown ad; the new load counts as
        // loaded only after a further short idle.
        controller.pause().resume();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.overlaylayout).getVisibility());
        idle(10);
        assertTrue("a new interstitial is asked for", interstitial().isLoaded());
    }

    @Test
    public void failedAdLoadWithoutNetworkHidesOverlay() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the stubs' online check fails, so the banner gets no background
        // and the interstitial load fails, which the test expects to hide the overlay.
        shadowOf(manager).setActiveNetworkInfo(null);
        start();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.overlaylayout).getVisibility());
        assertNull(activity.findViewById(R.id.adView).getBackground());
    }

    @Test
    public void touchPlaysShakesAndFillsMeterThatEmptiesAfterLastSound() {
        start();
        // A touch can play the sound only after it has been reported as loaded.
        shadowOf(soundPool()).notifyResourceLoaded(R.raw.finalsound, true);
        touch();
        idle(200);
        assertEquals(1, plays());
        assertTrue(shaking());
        assertEquals(18, litBars());

        // At 1700 ms after the touch (200 plus 1500) the meter is expected to be empty and the
        // shake gone.
        idle(1500);
        assertEquals(0, litBars());
        assertFalse(shaking());
    }

    @Test
    public void touchWhilePlayingPlaysAgainAndPushesStopBack() {
        start();
        shadowOf(soundPool()).notifyResourceLoaded(R.raw.finalsound, true);
        touch();
        idle(1000);
        touch();
        idle(1000);
        assertEquals(2, plays());
        assertEquals(18, litBars());

        // The second touch lands at 1000 ms; at 2000 ms the bars are still lit, although a single
        // sound empties them by 1700 ms, so the stop was pushed back; by 2700 ms they are off.
        idle(700);
        assertEquals(0, litBars());
    }

    @Test
    public void touchBeforeSoundLoadedPlaysNothingAndSchedulesNoStop() {
        start();
        // With no notifyResourceLoaded call nothing plays, yet the bars stay lit and shaking after
        // 3 s, which shows that no stop was scheduled.
        touch();
        idle(3000);
        assertEquals(0, plays());
        assertEquals(18, litBars());
        assertTrue(shaking());
    }

    @Test
    public void crossPromotionButtonShowsOnFocusAndOpensStore() {
        start();
        View button = activity.findViewById(R.id.crosspromotionButton);
        // The button starts invisible, and only the window focus change shows it.
        assertEquals(View.INVISIBLE, button.getVisibility());
        controller.windowFocusChanged(true);
        assertEquals(View.VISIBLE, button.getVisibility());

        button.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/search?q=nl.talberia", intent.getDataString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void meterSurfaceViewDrawsRedAndYellowBarsUnlitThenLit() {
        // Built from the application context with no activity, so that only drawing is tested.
        MeterSurfaceView view = new MeterSurfaceView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        // Laid out at 200 by 1200 pixels, which assertBars samples as twelve rows of 100 pixels
        // each.
        view.layout(0, 0, 200, 1200);
        assertBars(view, 0xFF5A0A14, 0xFF5A5200);
        view.toggle();
        assertBars(view, 0xFFFF1744, 0xFFFFEA00);
    }

    private static void assertBars(MeterSurfaceView view, int red, int yellow) {
        Bitmap bitmap = Bitmap.createBitmap(200, 1200, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        for (int a = 0; a < 12; a++) {
            // Rows 0 to 4 are expected red, 5 to 10 yellow, and 11 transparent; for example, a = 7
            // samples pixel (60, 724) and expects yellow.
            int expected = a < 5 ? red : a < 11 ? yellow : 0;
            // Comparing hex strings makes a wrong colour readable in the failure message.
            assertEquals("bar " + a, Integer.toHexString(expected), Integer.toHexString(bitmap.getPixel(60, a * 100 + 24)));
        }
    }

    @Test
    public void meterSurfaceViewThreadRunsWhileSurfaceExists() {
        MeterSurfaceView view = new MeterSurfaceView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        // The thread object is taken before any surface exists; surfaceCreated is expected to
        // start this same thread.
        Thread thread = view.drawThread;
        view.surfaceCreated(view.getHolder());
        assertTrue(thread.isAlive());
        view.surfaceDestroyed(view.getHolder());
        assertFalse(thread.isAlive());
        // Destroying the surface is expected to end the thread and clear the field, so the next
        // creation must make and start a new one.
        assertNull(view.drawThread);
        view.surfaceCreated(view.getHolder());
        assertTrue(view.drawThread.isAlive());
        // Destroyed again so that no draw thread outlives the test.
        view.surfaceDestroyed(view.getHolder());
    }
}
