// Stand-in for the ad SDK's error logger.
package com.google.android.gms.internal.ads;

import android.util.Log;

public class h10 {
    public static void i(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
