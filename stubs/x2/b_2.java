// Stand-in for the ad SDK's background app-open ad load task.
package x2;

import android.content.Context;
import android.os.RemoteException;

import c3.g_2;
import c3.k0_2;
import c3.p_2;
import c3.y3_2;
import c3.z3_2;

import com.google.android.gms.internal.ads.fs;
import com.google.android.gms.internal.ads.h10;
import com.google.android.gms.internal.ads.pe;

import v2.e_2;

public class b_2 implements Runnable {
    private final Context context;
    private final String unitId;
    private final e_2 request;
    private final a_2.a_3 callback;

    /**
     * The orientation argument is dropped in this stub, while the SDK's app-open loader keeps it
     * for the ad request.
     */
    public b_2(Context context, String unitId, e_2 request, a_2.a_3 callback, int orientation) {
        this.context = context;
        this.unitId = unitId;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            k0_2 adManager = (k0_2) new g_2(p_2.f.b, context, z3_2.A(), unitId, new fs()).d(context, false);
            adManager.x1(new pe(callback, unitId));
            adManager.f3(y3_2.a.a(context, request.a));
        } catch (RemoteException e) {
            h10.i("#007 Could not call remote method.", e);
        }
    }
}
