package app.carrier;

import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.provider.Settings;

/**
 * Whether the device environment passed its check: no debugger attached and not an emulator build;
 * and whether USB debugging is switched on.
 */
public final class EnvironmentCheck {
    public static boolean isPassed() {
        return !Debug.isDebuggerConnected() && !String.valueOf(Build.FINGERPRINT).startsWith("generic");
    }

    public static boolean isAdbEnabled(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) != 0;
    }
}
