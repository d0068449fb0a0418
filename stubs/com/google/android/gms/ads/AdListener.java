/*
 * Stand-in for the ads SDK's listener, which no registry here serves: the four callbacks, empty.
 */
package com.google.android.gms.ads;

/**
 * The real listener has more callbacks, such as onAdClicked; the four here are empty, as in the
 * SDK.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
