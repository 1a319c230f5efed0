// Stand-in for the ad SDK's ad request and its builder.
package v2;

import c3.j2_2;

public class e_2 {
    public final j2_2 a = new j2_2();

    /**
     * Builder settings are ignored.
     */
    public e_2(a_2 builder) {
    }

    public static class a_2 {
    }
}
