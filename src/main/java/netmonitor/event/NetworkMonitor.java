package netmonitor.event;

import app.api.ConfigListener;
import app.api.ResIdCallback;

/** Hands the metrics of each finished call to the registered callback. */
public final class NetworkMonitor {
    public static volatile ResIdCallback callback;

    public static void setResIdCallback(ResIdCallback resIdCallback) {
        callback = resIdCallback;
    }

    public static void report(ConfigListener callInfo) {
        ResIdCallback cb = callback;
        if (cb != null) {
            cb.accept(callInfo);
        }
    }
}
