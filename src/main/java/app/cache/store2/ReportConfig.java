package app.cache.store2;

import android.content.Context;

/** The reporting on/off switches the trackers ask; all follow the stored ConfigFlags switch. */
public class ReportConfig {

    public static boolean isEnabled() {
        return ConfigFlags.isEnabled();
    }

    public static boolean isEnabled(Context context) {
        return ConfigFlags.isEnabled();
    }

    public static boolean isAllowed(Context context) {
        return ConfigFlags.isEnabled();
    }

    public static boolean isActive(Context context) {
        return ConfigFlags.isEnabled();
    }
}
