package app.api;

/** Receives the metrics of each finished call. */
public interface ResIdCallback {
    void accept(ConfigListener callInfo);
}
