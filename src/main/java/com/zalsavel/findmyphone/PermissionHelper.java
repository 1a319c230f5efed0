package com.zalsavel.findmyphone;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Permission check before the service button toggles the service.
 */
public class PermissionHelper {

    /**
     * True when every permission is already granted. Otherwise the launcher asks for them and the
     * answer reaches its callback.
     */
    public static boolean permission(Activity activity, androidx.activity.result.c_2 launcher, String[] permissions) {
        // Stops at the first missing permission and asks for the whole array, not only the missing
        // ones. An empty array gives true.
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                launcher.a(permissions);
                return false;
            }
        }
        return true;
    }
}
