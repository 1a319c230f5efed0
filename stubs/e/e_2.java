// Stand-in for the AndroidX activity base class: an Activity with an activity-result registry.
package e;

import android.app.Activity;

import androidx.activity.result.b_2;
import androidx.activity.result.c_2;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class e_2 extends Activity {

    public final ResultRegistry z_3 = new ResultRegistry();
    public final AtomicInteger y_2 = new AtomicInteger();

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        z_3.dispatch(requestCode, permissions, grantResults);
    }

    /** Keeps each registered contract and callback under a request code of its own. */
    public static class ResultRegistry {
        private static final int FIRST_REQUEST_CODE = 0x10000;
        private final Map<Integer, c.b_2> contracts = new HashMap<>();
        private final Map<Integer, b_2> callbacks = new HashMap<>();

        /**
         * The key is ignored in this stub and each call takes the next code from 0x10000, while
         * AndroidX reuses a key's code; launching always requests permissions, whatever the
         * contract.
         */
        public c_2 c(String key, Activity owner, c.b_2 contract, b_2 callback) {
            int requestCode = FIRST_REQUEST_CODE + callbacks.size();
            contracts.put(requestCode, contract);
            callbacks.put(requestCode, callback);
            return new c_2() {
                @Override
                public void a(Object input) {
                    owner.requestPermissions((String[]) input, requestCode);
                }
            };
        }

        void dispatch(int requestCode, String[] permissions, int[] grantResults) {
            b_2 callback = callbacks.get(requestCode);
            if (callback != null) {
                callback.a(contracts.get(requestCode).a(permissions, grantResults));
            }
        }
    }
}
