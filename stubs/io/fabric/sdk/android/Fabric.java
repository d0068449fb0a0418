/*
 * Stand-in for the Fabric SDK, which no registry here serves. It starts no kit and sends nothing
 * anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    /**
     * Returns a new instance and starts none of the kits passed in, whereas the real with
     * initializes them.
     */
    public static Fabric with(Context context, Object... kits) {
        return new Fabric();
    }
}
