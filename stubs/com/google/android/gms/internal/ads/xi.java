// Stand-in for the ad SDK's flag set-up; it has nothing to set up, and its flag is off.
package com.google.android.gms.internal.ads;

import android.content.Context;

public class xi {
    public static final si O8 = new si(false);

    public static void a(Context context) {
    }
}
