package app.carrier;

import android.os.Build;
import android.os.Debug;

/**
 * Whether the device environment passed its check: no debugger attached and not an emulator build.
 */
public final class EnvironmentCheck {
    public static boolean isPassed() {
        return !Debug.isDebuggerConnected() && !String.valueOf(Build.FINGERPRINT).startsWith("generic");
    }
}
