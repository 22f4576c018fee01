package app.api;

/** Receives the metrics of each finished call. */
public interface MetricsCallback {
    void accept(CallMetrics callInfo);
}
