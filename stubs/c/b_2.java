// Stand-in for the AndroidX "request multiple permissions" activity-result contract.
package c;

import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

public class b_2 {

    /** Maps each permission name to whether it was granted. */
    public Map<String, Boolean> a(String[] permissions, int[] grantResults) {
        Map<String, Boolean> result = new HashMap<>();
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            result.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
        }
        return result;
    }
}
