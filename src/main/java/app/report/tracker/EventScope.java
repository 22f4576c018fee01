package app.report.tracker;

import android.content.Context;

import app.cache.store2.ConfigFlags;

/**
 * Which stats events may leave: 0 all, 1 only the basic session and page events
 * (while the app's reporting flag is off).
 */
public final class EventScope {

    public static int checkState(Context context) {
        return ConfigFlags.isEnabled() ? 0 : 1;
    }
}
