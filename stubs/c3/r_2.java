// Stand-in for the ad SDK's feature-flag reader.
package c3;

import com.google.android.gms.internal.ads.si;

public class r_2 {
    public static final r_2 d = new r_2();
    public final Reader c = new Reader();

    public static class Reader {
        public Object a(si flag) {
            return flag.e();
        }
    }
}
