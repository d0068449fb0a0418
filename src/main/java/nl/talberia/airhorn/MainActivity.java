/*
 * Plays a horn sound on each touch and animates a level meter along with it. A touch down sets
 * meterAction to starting and lights the Bar views one after another through chained callbacks,
 * while playSound restarts a 1.5 second timer. When no touch renews that timer, myRunnable
 * switches meterAction to stopping and the bars go dark in reverse order. barsCounter and
 * activeBars are shared by both chains, and each callback rechecks meterAction, so switching
 * direction makes the other chain's pending step do nothing.
 */
package nl.talberia.airhorn;

import android.annotation.TargetApi;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

public class MainActivity extends PromaActivity {

    private ArrayList<Bar> bars= new ArrayList<>();
    /**
     * Number of lit bars: it indexes the next bar to light in bars, and minus one the last lit bar
     * in activeBars.
     */
    private int barsCounter=0;
    private boolean isPlaying = false;
    public static Handler myHandler = new Handler();
    /**
     * Holds starting, stopping or idle; every step of both bar chains reads it.
     */
    private String meterAction = "idle";
    private ArrayList<Bar> activeBars= new ArrayList<>();
    private AdView adView;

    private static final int TIME_TO_WAIT = 1500;
    private SoundPool soundPool;
    private int sound;
    private boolean soundLoaded;
    Runnable myRunnable;



    Animation anim;
    InterstitialAd mInterstitialAd;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_main);

        setup();


        // Runs TIME_TO_WAIT after the last played sound: starts the turn-off chain and clears
        // isPlaying, so the next touch starts lighting again.
        myRunnable = new Runnable(){

            public void run(){
                meterAction="stopping";
                startOffHandler(0);
                isPlaying=false;
                ImageView image = findViewById(R.id.imageView21);

                image.clearAnimation();

            }
        };


        // Looks up views with ids bar1 through bar18 by name, so the list holds 18 bars in that
        // order.
        for(int i=1; i<19; i++) {
            int resID = getResources().getIdentifier("bar" + i, "id", getPackageName());
            Bar bar = findViewById(resID);

            bars.add(bar);
        }

        //sounds
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            soundPool = createNewSoundPool();
        } else {
            soundPool = createOldSoundPool();
        }

        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int mySoundId, int status) {
                soundLoaded = true;
            }
        });

        // soundLoaded stays false until the load listener fires, and playSound plays nothing and
        // posts no stop timer before then.
        sound = soundPool.load(this, R.raw.finalsound, 1);

        anim = AnimationUtils.loadAnimation(this, R.anim.shake);

    }

    /**
     * Lights one bar per step: each callback lights bars[barsCounter], records it in activeBars,
     * advances the counter and schedules the next step 2 ms later, ending once the counter reaches
     * the list size.
     */
    private void startOnHandler(int delay) {
        if(meterAction.equals("starting")) {
            if (barsCounter != bars.size()) {
                final Bar bar = bars.get(barsCounter);

                Handler handler= new Handler(Looper.getMainLooper());

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (meterAction.equals("starting")) {
                            activeBars.add(bar);
                            bar.on();
                            barsCounter++;
                            startOnHandler(2);
                        }
                    }
                }, delay);
            }
        }
    }

    /**
     * Mirrors startOnHandler: turns off the most recently lit bar and counts down, 2 ms per step;
     * stopped at counter 5, it switches off activeBars entries 4, 3, 2, 1, 0 in that order.
     */
    private void startOffHandler(int delay) {
        if(meterAction.equals("stopping")) {
            if (barsCounter != 0) {
                final Bar bar = activeBars.get(barsCounter-1);

                Handler handler= new Handler(Looper.getMainLooper());

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (meterAction.equals("stopping") && barsCounter !=0) {
                            activeBars.remove(bar);
                            bar.off();
                            barsCounter--;
                            startOffHandler(2);
                        }
                    }
                }, delay);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // A touch while already playing does not restart the chain or the shake, but it
                // still plays the sound and pushes back the stop timer.
                if (!isPlaying) {
                    meterAction = "starting";
                    startOnHandler(0);
                    ImageView image = findViewById(R.id.imageView21);
                    image.startAnimation(anim);
                }
                isPlaying = true;

                playSound();

                break;

            default:

                break;

        }


        return true;
    }

    private void playSound(){

        if(soundLoaded) {
            // Full volume on both channels, priority 0, no loop, normal playback rate.
            soundPool.play(sound, 1.0f, 1.0f, 0, 0, 1.0f);
            // Removing before posting keeps a single pending stop, so the meter stops 1500 ms
            // after the last touch rather than the first.
            myHandler.removeCallbacks(myRunnable);
            myHandler.postDelayed(myRunnable, TIME_TO_WAIT);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending stop so it does not run after the activity is destroyed.
        myHandler.removeCallbacks(myRunnable);
        soundPool.release();
    }

    private void createBottomBanner(){


        adView = findViewById(R.id.adView);

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("0777D6BE12C8A51AE01C8879537D45CA")
                .build();

        // Start loading the ad in the background.
        adView.loadAd(adRequest);

    }

    /**
     * Builds a pool for up to 20 simultaneous streams, marked as game sound effects.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        protected SoundPool createNewSoundPool(){
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            return new SoundPool.Builder()
                    .setAudioAttributes(attributes)
                    .setMaxStreams(20)
                    .build();
        }

        @SuppressWarnings("deprecation")
        protected SoundPool createOldSoundPool() {
            // Constructor used before Lollipop: 20 streams on the music stream, with sample-rate
            // quality 0.
            return new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
        }



}
