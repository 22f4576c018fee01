package app.patch.update;

import app.common.device.carrier.LogDispatcher;

/** The patcher's reports: one line each (event, value, detail, user id, patch version) to the log sink. */
public final class EventReporter {
    private static volatile String userId;
    private static volatile String channel;

    public static void setIdentifiers(String user, String patchChannel) {
        userId = user;
        channel = patchChannel;
    }

    public static void sendSimpleReport(String event, String value) {
        sendReport(event, value, null);
    }

    public static void sendReport(String event, String value, String detail) {
        LogDispatcher.dispatch(event + " " + value + (detail != null ? " " + detail : "")
                + " [" + userId + "/" + channel + "]");
    }

    /** Reports a failure; a fault in reporting never reaches the caller. */
    public static void sendSafeReport(String event, String message) {
        try {
            sendReport(event, message, null);
        } catch (RuntimeException ignored) {
        }
    }
}
