// Stand-in for the ad SDK's app-open ad load listener.
package com.google.android.gms.internal.ads;

public class pe {
    public final x2.a_2.a_3 a;

    public pe(x2.a_2.a_3 callback, String unitId) {
        a = callback;
    }
}
