/*
 * Stand-in for the ads SDK's full-screen ad, which no registry here serves. A load answers on the
 * main looper: with a connected network an ad is loaded, without one the load fails with the
 * network error code. Showing a loaded ad uses it up and reports it opened; no ad is drawn.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    /** The error code that a load without a network reports. */
    private static final int NETWORK_ERROR = 2;

    private final Context context;
    /**
     * A do-nothing default lets loadAd and show run before setAdListener is called.
     */
    private AdListener adListener = new AdListener() {
    };
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    /** The stand-in serves every ad unit alike, so the id is not kept. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        // The answer arrives on the next main-looper turn without any network request, whereas the
        // real SDK fetches the ad from its server.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The network is checked when the posted task runs, not when loadAd is called.
                if (AdRequest.online(context)) {
                    loaded = true;
                    // A load while an ad is already loaded calls onAdLoaded again.
                    adListener.onAdLoaded();
                } else {
                    adListener.onAdFailedToLoad(NETWORK_ERROR);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        // Showing an unloaded ad does nothing; a loaded one is used up as in the SDK, but no
        // screen opens and onAdClosed is never called, whereas the real ad closes when the user
        // dismisses it.
        if (loaded) {
            loaded = false;
            adListener.onAdOpened();
        }
    }
}
