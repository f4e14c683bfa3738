package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for Fabric, which is not served: starting kits with it does nothing and sends nothing.
 */
public class Fabric {

    /**
     * Kits are ignored and each call gives a new instance; Fabric starts them and keeps one.
     */
    public static Fabric with(final Context context, final Object... kits) {
        return new Fabric();
    }
}
