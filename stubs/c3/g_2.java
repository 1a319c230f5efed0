// Stand-in for the ad SDK's app-open ad manager builder; builds a local ad manager that serves blank ads while online.
package c3;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.android.gms.internal.ads.fs;
import com.google.android.gms.internal.ads.pe;

import v2.i_2;

public class g_2 {

    private final String unitId;

    public g_2(n_2 clientApi, Context context, z3_2 adSize, String unitId, fs adapterCreator) {
        this.unitId = unitId;
    }

    public Object d(Context context, boolean remote) {
        return new k0_2() {
            private pe listener;

            @Override
            public void x1(pe listener) {
                this.listener = listener;
            }

            @Override
            public void f3(j2_2 request) {
                ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
                // Only checks for a network: offline gives a failure, online a blank ad; no
                // request is sent.
                if (connectivity.getActiveNetworkInfo() == null) {
                    listener.a.H(new i_2("No network to load " + unitId));
                } else {
                    listener.a.K(new x2.a_2());
                }
            }
        };
    }
}
