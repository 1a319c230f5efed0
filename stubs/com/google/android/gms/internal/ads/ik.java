// Stand-in for the ad SDK's flag holder; its flag is off.
package com.google.android.gms.internal.ads;

public class ik {
    public static final si d = new si(false);
}
