package app.cache.storage;

/** Takes away the notification of a download row. */
public interface ReceiverHelper {
    void dismiss(long id);
}
