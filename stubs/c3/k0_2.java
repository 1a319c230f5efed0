// Stand-in for the ad SDK's ad manager interface.
package c3;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.pe;

public interface k0_2 {
    void x1(pe listener) throws RemoteException;

    void f3(j2_2 request) throws RemoteException;
}
