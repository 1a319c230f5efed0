// Stand-in for the ad SDK's app-open ad; with nothing to draw, showing reports shown, then dismissed.
package x2;

import android.app.Activity;

import androidx.activity.result.c_2;

import v2.i_2;

public class a_2 {
    private c_2 fullScreenCallback = new c_2();

    public void c(c_2 callback) {
        fullScreenCallback = callback;
    }

    public void d(Activity activity) {
        fullScreenCallback.L();
        fullScreenCallback.G();
    }

    /** The load callback. */
    public abstract static class a_3 {
        public abstract void K(Object ad);

        public abstract void H(i_2 loadAdError);
    }
}
