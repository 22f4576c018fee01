package app.api;

/** Told before a failed call is retried. */
public interface DownloadListener {
    void onComplete();
}
