package app.sdk.core.api;

/**
 * Told the outcome of one ad shown for a slot.
 */
public interface AdListener {
    void onAdShow();

    void onAdClose();

    /** No ad could be shown: the SDK's error code and message. */
    void onAdError(int code, String message);
}
