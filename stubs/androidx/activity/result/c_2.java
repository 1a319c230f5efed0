// Stand-in for the AndroidX activity-result launcher, a name the code also uses for the ad SDK's full-screen content callback.
package androidx.activity.result;

/**
 * a() does nothing in this stub, unlike the AndroidX launcher, whose launch starts the request.
 */
public class c_2 {

    /** Launches with the given input. */
    public void a(Object input) {
    }

    /** Full-screen content dismissed. */
    public void G() {
    }

    /** Full-screen content failed to show. */
    public void I(v2.a_2 adError) {
    }

    /** Full-screen content shown. */
    public void L() {
    }
}
