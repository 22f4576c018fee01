package app.crash;

import android.os.Bundle;
import android.util.Log;

/**
 * Logs crash-framework events. The app's analytics logger (analytics.events.EventLogger.logEvent(int, Bundle))
 * takes these once it compiles.
 */
public final class CrashLogger {

    public static void logEvent(int eventId, Bundle params) {
        Log.i("CrashLogger", eventId + " " + params);
    }
}
