/*
 * A base activity that runs the ads around the app's screen. setup looks up views, so it must be
 * called after the layout is set; it loads a bottom banner, prepares an interstitial and the
 * overlay, and creates the cross-promotion button. Each resume that is not a return from an ad
 * shows the overlay and starts a 2.5 second timer, and the interstitial is shown once both the
 * timer has run and the ad has loaded, whichever comes last. comesFromAd, set when the ad opens or
 * fails, makes the next resume hide the overlay and request a fresh ad instead.
 */
package nl.talberia.airhorn;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class PromaActivity extends AppCompatActivity {

    private InterstitialAd mInterstitialAd;

    private final float version = 0.3f;

    /**
     * enableAds and enableOverlay are read only in setup.
     */
    private boolean enableAds = true;
    private boolean enableOverlay = true;
    /**
     * Set by the resume timer and cleared on each resume; onAdLoaded shows the ad only while it is
     * set.
     */
    private boolean timerDone = false;
    private boolean comesFromAd = false;

    RelativeLayout overlayLayout;



    private PromaCrossPromotions promaCrossPromotions;


    public PromaActivity() {
        super();
    }

    public void setup(){
        overlayLayout = findViewById(R.id.overlaylayout);

        if(enableAds) {

            loadBottomAd();
            initInterstitial();
            requestNewInterstitial();
        }

        if(enableOverlay) {
            overlayLayout.setVisibility(View.VISIBLE);
        } else {
            overlayLayout.setVisibility(View.INVISIBLE);
        }

        // Any exception while creating the cross-promotion helper is swallowed and leaves the
        // field null; the later initialize calls are wrapped the same way.
        try {
            promaCrossPromotions = new PromaCrossPromotions(this,findViewById(R.id.crosspromotionButton));
        } catch(Exception e) {

        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        timerDone = false;



        if(comesFromAd) {
            overlayLayout.setVisibility(View.INVISIBLE);
            comesFromAd = false;
            requestNewInterstitial();
        } else {
            overlayLayout.setVisibility(View.VISIBLE);

            final Handler handler= new Handler(Looper.getMainLooper());

            handler.postDelayed(new Runnable() {
                public void run() {
                    timerDone = true;
                    // If the ad is still loading at this point, onAdLoaded shows it when it
                    // arrives, since timerDone is now true.
                    if(mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                }
            },2500);
        }


    }

    private void initInterstitial(){
        mInterstitialAd = new InterstitialAd(this);

        // set the ad unit ID
        mInterstitialAd.setAdUnitId(getString(R.string.banner_ad_interstitial_id));
        try {
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if(timerDone){
                        mInterstitialAd.show();
                    }
                }

                @Override
                public void onAdOpened() {
                    comesFromAd = true;
                }

                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // A failed load is handled like a finished ad: the overlay is hidden now, and
                    // the next resume requests another interstitial.
                    comesFromAd = true;
                    overlayLayout.setVisibility(View.INVISIBLE);
                }

            });
        } catch (Exception e){

        }
    }

    // Request a new interstitial ad.
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("0777D6BE12C8A51AE01C8879537D45CA")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }


    private void loadBottomAd() {
        // Load the bottom banner ad.
        AdView mAdView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("0777D6BE12C8A51AE01C8879537D45CA")
                .build();

        mAdView.loadAd(adRequest);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        try {
            promaCrossPromotions.initialize();
        } catch (Exception e) {

        }
    }
}
