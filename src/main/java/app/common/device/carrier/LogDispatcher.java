package app.common.device.carrier;

/** Hands log lines to the one sink set for them; lines without a sink are dropped. */
public final class LogDispatcher {

    public interface LogSink {
        void onLog(String message);
    }

    private static volatile LogSink sink;

    public static void setSink(LogSink logSink) {
        sink = logSink;
    }

    public static void dispatch(String message) {
        LogSink logSink = sink;
        if (logSink != null) {
            logSink.onLog(message);
        }
    }
}
