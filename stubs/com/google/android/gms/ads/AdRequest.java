/*
 * Stand-in for the ads SDK's request, which no registry here serves. It carries nothing: the
 * stand-in serves every request alike.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AdRequest {

    /**
     * The real constant is the emulator's hashed device id, not this plain word.
     */
    public static final String DEVICE_ID_EMULATOR = "emulator";

    /** Whether the ads SDK can reach its server: a connected network. */
    static boolean online(Context context) {
        // online is not part of the real SDK; both stub ads call it to decide whether a load
        // succeeds.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            // The id is ignored here, whereas the real builder records it so that the device
            // receives test ads.
            return this;
        }

        public AdRequest build() {
            // The built request carries nothing, unlike the real one, which holds the builder's
            // settings.
            return new AdRequest();
        }
    }
}
