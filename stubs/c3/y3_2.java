// Stand-in for the ad SDK's request parcel factory.
package c3;

import android.content.Context;

public class y3_2 {
    public static final y3_2 a = new y3_2();

    public j2_2 a(Context context, j2_2 request) {
        return request;
    }
}
