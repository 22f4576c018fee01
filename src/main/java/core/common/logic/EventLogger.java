package core.common.logic;

import analytics.events.AppEventLogger;

/**
 * The home screen's event log: a plain event goes to the analytics log, an extended one to its
 * second sink.
 */
public final class EventLogger {

    public static void logEvent(String event) {
        AppEventLogger.logEvent(event, null);
    }

    public static void logExtendedEvent(String event) {
        analytics.events.EventLogger.logEvent(event, null, null, null, null, null, null, null, null, null, 1022, null);
    }
}
