// Stand-in for the ad SDK's feature flag.
package com.google.android.gms.internal.ads;

public class si {
    private final boolean value;

    public si(boolean value) {
        this.value = value;
    }

    public Object e() {
        return value;
    }
}
