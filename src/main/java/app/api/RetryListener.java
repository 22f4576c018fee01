package app.api;

/** Told before a failed call is retried. */
public interface RetryListener {
    void onRetry();
}
