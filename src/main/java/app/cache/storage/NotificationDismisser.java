package app.cache.storage;

/** Takes away the notification of a download row. */
public interface NotificationDismisser {
    void dismiss(long id);
}
