package netmonitor.event;

import app.api.CallMetrics;
import app.api.MetricsCallback;

/** Hands the metrics of each finished call to the registered callback. */
public final class NetworkMonitor {
    public static volatile MetricsCallback callback;

    public static void setMetricsCallback(MetricsCallback metricsCallback) {
        callback = metricsCallback;
    }

    public static void report(CallMetrics callInfo) {
        MetricsCallback cb = callback;
        if (cb != null) {
            cb.accept(callInfo);
        }
    }
}
