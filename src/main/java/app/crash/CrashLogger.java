package app.crash;

import android.os.Bundle;

import analytics.events.EventLogger;

/**
 * Logs crash-framework events through the app's analytics logger.
 */
public final class CrashLogger {

    public static void logEvent(int eventId, Bundle params) {
        EventLogger.logEvent(eventId, params);
    }
}
