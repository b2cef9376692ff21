/*
 * Logs the outcome of a permission request, one line per permission.
 */
package com.zendalia.utils;

import android.content.pm.PackageManager;

import com.zendalia.chal_zhuyue.utils.ZYLogUtils;

public class CustomPermissionUtil {

    /**
     * Logs each requested permission, granted or denied.
     */
    public static void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // permissions and grantResults are paired by index, so they must have equal length, as the
        // platform delivers them.
        for (int i = 0; i < permissions.length; i++) {
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            ZYLogUtils.i("permission " + permissions[i] + (granted ? " granted" : " denied"));
        }
    }
}
