package app.patch.update;

import app.common.device.carrier.LogDispatcher;

/** The patcher's reports: one line each (event, value, detail, user id, patch version) to the log sink. */
public final class EventReporter {
    private static volatile String userId;
    private static volatile String patchVersion;

    public static void setIdentifiers(String user, String version) {
        userId = user;
        patchVersion = version;
    }

    public static void sendSimpleReport(String event, String value) {
        sendReport(event, value, null);
    }

    public static void sendReport(String event, String value, String detail) {
        LogDispatcher.dispatch(event + " " + value + (detail != null ? " " + detail : "")
                + " [" + userId + "/" + patchVersion + "]");
    }

    /** Reports a failure; a fault in reporting never reaches the caller. */
    public static void sendSafeReport(String event, String message) {
        try {
            sendReport(event, message, null);
        } catch (RuntimeException ignored) {
        }
    }
}
