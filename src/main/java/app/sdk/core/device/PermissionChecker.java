package app.sdk.core.device;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/** Notes whether the app may read the phone state (for the registration's device facts). */
public final class PermissionChecker {
    public static volatile boolean phoneStateGranted;

    public static void check(Context context) {
        phoneStateGranted = context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
