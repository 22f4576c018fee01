/*
 * Asks the package manager for the permissions the app's manifest requests, then keeps those that
 * pass a runtime check to get the granted ones.
 */
package extensions.crash.plugin;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import app.config.CrashHandlerConfig;

/**
 * The permissions the app declares and those of them it holds, for the crash report.
 */
public final class PermissionChecker {

    public static String[] getRequiredPermissions(CrashHandlerConfig config) {
        try {
            PackageInfo info = config.getApplication().getPackageManager().getPackageInfo(
                    config.getAppPackageName(), PackageManager.GET_PERMISSIONS);
            // requestedPermissions is null when nothing is declared. That case and an unknown
            // package both give an empty array, so the granted list is then empty too.
            return info.requestedPermissions != null ? info.requestedPermissions : new String[0];
        } catch (PackageManager.NameNotFoundException e) {
            return new String[0];
        }
    }

    public static String[] getGrantedPermissions(CrashHandlerConfig config) {
        List<String> granted = new ArrayList<>();
        for (String permission : getRequiredPermissions(config)) {
            // checkSelfPermission exists from API 23, so this path needs that level.
            if (config.getApplication().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            }
        }
        return granted.toArray(new String[0]);
    }
}
